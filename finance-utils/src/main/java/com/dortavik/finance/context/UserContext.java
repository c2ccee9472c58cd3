package com.dortavik.finance.context;

import com.dortavik.finance.enums.BusinessContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The user on whose behalf the current thread works. Each thread has its own context, created on
 * first use, so current() never returns null; clear() drops it.
 */
@Getter
@Setter
@NoArgsConstructor
public class UserContext {

  /**
   * Pooled threads keep their context between tasks until clear() is called. Without that call,
   * the next task on the thread sees the previous user.
   */
  private static final ThreadLocal<UserContext> CURRENT = ThreadLocal.withInitial(UserContext::new);

  private Long userId;
  private String username;
  private String email;
  private String firstName;
  private String lastName;
  private String contactNumber;
  private String token;
  private String ssoAuthToken;
  private BusinessContext businessContext;
  /**
   * These initializers run before the copy constructor's body, so a null source still gives an
   * empty map and set.
   */
  private Map<String, String> attributes = new HashMap<>();
  private Set<String> accessRoleSet = new HashSet<>();

  /**
   * Copies every field of the given context, with its own map and set holding the same entries; a
   * null context gives an empty one.
   */
  public UserContext(UserContext other) {
    if (other == null) {
      return;
    }
    userId = other.userId;
    username = other.username;
    email = other.email;
    firstName = other.firstName;
    lastName = other.lastName;
    contactNumber = other.contactNumber;
    token = other.token;
    ssoAuthToken = other.ssoAuthToken;
    businessContext = other.businessContext;
    // A null map or set in the source stays null in the copy.
    attributes = other.attributes == null ? null : new HashMap<>(other.attributes);
    accessRoleSet = other.accessRoleSet == null ? null : new HashSet<>(other.accessRoleSet);
  }

  public static UserContext current() {
    return CURRENT.get();
  }

  /**
   * The next current() on this thread then creates a new, empty context.
   */
  public static void clear() {
    CURRENT.remove();
  }
}

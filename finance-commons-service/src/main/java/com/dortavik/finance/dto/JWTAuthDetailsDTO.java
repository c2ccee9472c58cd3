/*
 * Holds a user's id, email, role names and an expiry date. Apart from builder and no-args
 * creation, three constructors fill these from a user context and differ only in how expiry is
 * set: a default offset, a given date, or seconds from now.
 */
package com.dortavik.finance.dto;

import com.google.common.collect.Lists;
import com.dortavik.finance.context.UserContext;

import java.beans.ConstructorProperties;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.joda.time.DateTime;

@Builder
@AllArgsConstructor(onConstructor=@__(@ConstructorProperties({"userId", "email", "roleNames","expirationDate"})))
@NoArgsConstructor
@Getter
@Setter
public class JWTAuthDetailsDTO {

    // in minutes
    private static final Integer DEFAULT_EXPIRATION_TIME = 2;

    private String userId;

    private String email;

    private List<String> roleNames;

    private Date expirationDate;

    public JWTAuthDetailsDTO(UserContext userContext) {
        this.email = userContext.getEmail();
        // Copies the role set into a new list, so later changes to that set do not show here.
        this.roleNames = Lists.newArrayList(userContext.getAccessRoleSet());
        this.userId = String.valueOf(UserContext.current().getUserId());
        // With the default of 2 minutes, an instance built at 10:00:00 expires at 10:02:00.
        this.expirationDate = new Date(DateTime.now().plusMinutes(DEFAULT_EXPIRATION_TIME).getMillis());
    }

    public JWTAuthDetailsDTO(UserContext userContext, Date expirationDate) {
        this.email = userContext.getEmail();
        this.roleNames = Lists.newArrayList(userContext.getAccessRoleSet());
        this.userId = String.valueOf(UserContext.current().getUserId());
        this.expirationDate = expirationDate;
    }

    public JWTAuthDetailsDTO(UserContext userContext, Integer expireAfterSeconds) {
        this.email = userContext.getEmail();
        this.roleNames = Lists.newArrayList(userContext.getAccessRoleSet());
        this.userId = String.valueOf(UserContext.current().getUserId());
        // For example, 3600 sets expiry one hour after construction; a null argument fails on
        // unboxing.
        this.expirationDate = new Date(DateTime.now().plusSeconds(expireAfterSeconds).getMillis());
    }
}

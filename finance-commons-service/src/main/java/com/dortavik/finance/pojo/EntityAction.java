/*
 * Lombok generates getters, setters, a builder, both constructors and toString for eight fields
 * describing a state change: from and to codes, user, remarks and entity.
 */
package com.dortavik.finance.pojo;

import com.dortavik.finance.constants.EntityType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * This class will be used for capturing action details of an entity
 *
 */

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class EntityAction {
    private String         fromStateCode;
    private String         toStateCode;
    private String         currentUser;
    private String         attachmentFolderUrl;
    private String         remarks;
    private String         entityCode;
    private EntityType     entityType;
    /**
     * This is a boxed Boolean, so it stays null rather than false unless the builder or setter
     * assigns it.
     */
    private Boolean        notificationSent;
}

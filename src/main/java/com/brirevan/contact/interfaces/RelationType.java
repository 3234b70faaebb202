package com.brirevan.contact.interfaces;

/**
 * @description <关联类型>
 */
public interface RelationType
{
    /**
     * 一度关系
     */
    Integer RELATION_FIRST = 1;

    /**
     * 二度关系
     */
    Integer RELATION_SECOND = 2;

    /**
     * 三度关系
     */
    Integer RELATION_THIRD = 3;

    /**
     * 四度关系
     */
    Integer RELATION_FOURTH = 4;

    /**
     * 未知
     */
    Integer RELATION_UNKNOWN = null;

    /**
     * The same codes under the names the contact code reads them by: a phone's bind type on a
     * watch (MobileWatch.bindType), 1 admin, 2 guardian, 3 waiting for approval, 4 a plain
     * relation (a refused applicant or a friend watch); 0 for a code the app does not know.
     */
    Integer ADMIN = RELATION_FIRST;
    Integer PRIMARY = RELATION_FIRST;
    Integer GUARDIAN = RELATION_SECOND;
    Integer SECONDARY = RELATION_SECOND;
    Integer TEMPORARY = RELATION_THIRD;
    Integer APPLY = RELATION_THIRD;
    Integer TERTIARY = RELATION_THIRD;
    Integer NORMAL = RELATION_FOURTH;
    Integer FRIEND_WATCH = RELATION_FOURTH;
    Integer OTHER = 0;
}

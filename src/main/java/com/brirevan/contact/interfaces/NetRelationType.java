package com.brirevan.contact.interfaces;

/**
 * Relation degree for network contacts; there is no second-degree value here.
 */
public interface NetRelationType {

    /**
     * 无
     */
    Integer RELATION_NONE = 0;

    /**
     * 一度关系
     */
    Integer RELATION_FIRST = 1;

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
     * The server's bind types under their names: 0 admin, 1 guardian, 3 waiting for approval,
     * 4 a plain relation.
     */
    Integer ADMIN = RELATION_NONE;
    Integer GUARDIAN = RELATION_FIRST;
    Integer TEMPORARY = RELATION_THIRD;
    Integer NORMAL = RELATION_FOURTH;
}

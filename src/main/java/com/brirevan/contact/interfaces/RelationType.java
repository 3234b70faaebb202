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
}

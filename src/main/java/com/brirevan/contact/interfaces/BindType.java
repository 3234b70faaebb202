/*
 * Fixed int codes for the outcome of a bind request: accept, pending, ignore or refuse.
 */
package com.brirevan.contact.interfaces;

public interface BindType
{
    /**
     * 通过
     */
    int ACCEPT = 1;

    /**
     * 待定
     */
    int PENDING = 2;

    /**
     * 忽略
     */
    int IGNORE = 3;

    /**
     * 拒绝
     */
    int REFUSE = 4;
}

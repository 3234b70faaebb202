/*
 * Holds the content of the dial being edited.
 */
package com.brirevan.photodial.bean;

/**
 * 编辑中的表盘：其内容（挂件位置）
 */
public class DialSelectBean {
    /**
     * Starts as an empty DialContent rather than null, but its lists are still null.
     */
    private DialContent content = new DialContent();

    public DialContent getContent() {
        return content;
    }
}

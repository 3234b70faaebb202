/*
 * Mutable holder for a single order string, with a getter and a setter.
 */
package com.brirevan.location.constant;

public class MessageLocateOrder {
    String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

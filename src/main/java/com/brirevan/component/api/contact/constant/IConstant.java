package com.brirevan.component.api.contact.constant;

/**
 * Holds shared string keys used across the contact component.
 */
public interface IConstant {

    /**
     * IOS 点击更多添加手表SOS 会调到好友添加页面 要完善好友的信息
     */
    String  ADD_CONTACT_FROM_MORE = "add_contact_from_more";

}

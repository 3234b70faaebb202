/*
 * Serializable holder of four string fields for an apply push, with no accessors.
 */
package com.brirevan.contact.remoteadd.bean;

import java.io.Serializable;

/**
 * @desc 申请推送回传数据
 */
public class ApplyPush implements Serializable {

    private String watchId;

    private String friendId;

    private String friendBindNumber;

    private String adminName;

}

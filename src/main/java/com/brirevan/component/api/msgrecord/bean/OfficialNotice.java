package com.brirevan.component.api.msgrecord.bean;

public class OfficialNotice {
}

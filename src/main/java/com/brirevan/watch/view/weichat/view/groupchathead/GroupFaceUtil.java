package com.brirevan.watch.view.weichat.view.groupchathead;

public class GroupFaceUtil {
}

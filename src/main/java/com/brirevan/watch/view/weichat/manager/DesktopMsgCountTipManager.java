package com.brirevan.watch.view.weichat.manager;

public class DesktopMsgCountTipManager {
}

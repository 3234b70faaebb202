package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

public class StrategyVideoTypeMsg {
}

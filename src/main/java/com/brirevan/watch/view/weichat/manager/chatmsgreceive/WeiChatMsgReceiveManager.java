package com.brirevan.watch.view.weichat.manager.chatmsgreceive;

public class WeiChatMsgReceiveManager {
}

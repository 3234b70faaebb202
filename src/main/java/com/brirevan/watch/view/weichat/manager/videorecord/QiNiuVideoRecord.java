package com.brirevan.watch.view.weichat.manager.videorecord;

public class QiNiuVideoRecord implements IVideoRecord {
}

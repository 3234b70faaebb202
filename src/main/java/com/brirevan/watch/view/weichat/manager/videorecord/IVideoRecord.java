package com.brirevan.watch.view.weichat.manager.videorecord;

public interface IVideoRecord {
}

package com.brirevan.watch.view.weichat.manager.videoplay;

public interface IVideoPlay {
}

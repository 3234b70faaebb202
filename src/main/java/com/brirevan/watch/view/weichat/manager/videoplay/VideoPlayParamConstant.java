package com.brirevan.watch.view.weichat.manager.videoplay;

public class VideoPlayParamConstant {
}

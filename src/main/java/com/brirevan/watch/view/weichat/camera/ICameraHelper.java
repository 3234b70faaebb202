package com.brirevan.watch.view.weichat.camera;

public interface ICameraHelper {
}

package com.brirevan.watch.view.weichat.camera;

public class CameraManager {
}

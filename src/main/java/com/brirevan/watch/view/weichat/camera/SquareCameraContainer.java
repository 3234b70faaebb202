package com.brirevan.watch.view.weichat.camera;

public class SquareCameraContainer extends android.widget.FrameLayout {
}

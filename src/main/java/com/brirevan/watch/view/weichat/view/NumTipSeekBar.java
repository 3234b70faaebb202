package com.brirevan.watch.view.weichat.view;

public class NumTipSeekBar extends android.view.View {
}

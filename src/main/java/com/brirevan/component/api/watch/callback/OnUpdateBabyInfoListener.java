package com.brirevan.component.api.watch.callback;

public interface OnUpdateBabyInfoListener {
}

package com.brirevan.common.onlinestatus.callback;

public interface OnNetStatusListener {
}

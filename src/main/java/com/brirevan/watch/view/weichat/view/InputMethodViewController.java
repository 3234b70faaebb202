package com.brirevan.watch.view.weichat.view;

public class InputMethodViewController {
}

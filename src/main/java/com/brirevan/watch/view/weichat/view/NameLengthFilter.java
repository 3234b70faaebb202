package com.brirevan.watch.view.weichat.view;

public class NameLengthFilter implements android.text.InputFilter {
}

package com.brirevan.watch.view.weichat.view;

public class CrossGroupView extends android.view.ViewGroup {
}

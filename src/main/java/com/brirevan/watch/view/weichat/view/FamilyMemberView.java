package com.brirevan.watch.view.weichat.view;

public class FamilyMemberView extends android.widget.FrameLayout {
}

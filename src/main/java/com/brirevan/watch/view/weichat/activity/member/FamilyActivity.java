package com.brirevan.watch.view.weichat.activity.member;

public class FamilyActivity extends com.brirevan.common.base.BaseActivity {
}

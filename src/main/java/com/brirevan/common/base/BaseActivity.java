package com.brirevan.common.base;

public abstract class BaseActivity extends BaseFragmentActivity {
}

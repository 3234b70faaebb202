package com.brirevan.common.onlinestatus.activity;

public class NetWorkCheckActivity {
}

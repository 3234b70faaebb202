package com.brirevan.common.onlinestatus.bean;

public class AppStatus {
}

package com.brirevan.component.api.settings.bean.appconfig;

public class AppConfig {
}

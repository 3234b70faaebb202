package com.brirevan.component.api.schoolguard.bean;

public class SchoolGuardWarn {
}

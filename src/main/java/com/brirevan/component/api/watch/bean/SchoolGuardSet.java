package com.brirevan.component.api.watch.bean;

public class SchoolGuardSet {
}

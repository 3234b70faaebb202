package com.brirevan.component.api.location.bean;

public class DBLocationState {
}

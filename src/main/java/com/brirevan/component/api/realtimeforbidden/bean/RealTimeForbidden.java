package com.brirevan.component.api.realtimeforbidden.bean;

public class RealTimeForbidden {
}

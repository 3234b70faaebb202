package com.brirevan.common.api;

public class IntegralApi {
}

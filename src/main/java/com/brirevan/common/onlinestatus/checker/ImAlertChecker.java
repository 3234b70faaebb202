package com.brirevan.common.onlinestatus.checker;

public class ImAlertChecker {
}

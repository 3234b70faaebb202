package com.brirevan.common.notifition;

public class SyncNotificationManager {
}

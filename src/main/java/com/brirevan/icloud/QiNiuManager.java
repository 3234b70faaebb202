package com.brirevan.icloud;

public class QiNiuManager {
}

package com.brirevan.icloud;

public class ICloudManager {
}

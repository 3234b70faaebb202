package com.brirevan.watch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.imoo.watch.global";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5900;
  public static final String VERSION_NAME = "5.9.0";
  public static final String apkType = "imoo";
  public static final boolean isInternational = false;
  public static final String GitSHA = "0d7cdd1883";
  public static final String GitFeatureName = "origin/release/ChangeAppID";
  public static final String smallVersion = "56";
  public static final String JenkinsName = "AP_Release_ChangeAppID";
  public static final String JenkinsRevision = "56";
}

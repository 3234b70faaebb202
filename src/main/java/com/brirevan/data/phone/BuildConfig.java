package com.brirevan.data.phone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.data.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String JenkinsRevision = "28";
  public static final String GitTag = "v1.3.2-2-g3e6ed41";
  public static final String GitSHA = "3e6ed41";
  public static final String GitBranch = "master";
  public static final String JenkinsName = "APL_DataPhone";
}

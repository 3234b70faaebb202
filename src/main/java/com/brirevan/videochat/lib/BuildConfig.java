package com.brirevan.videochat.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.videochat.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String GitBranch = "feature/I17OnlyAgora";
  public static final String GitSHA = "cc1bd98";
  public static final String GitTag = "v1.0.2-60-gcc1bd98";
  public static final String JenkinsName = "Local";
  public static final String JenkinsRevision = "0";
}

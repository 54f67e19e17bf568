package com.tortavex.xue;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortavex.xue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xt_xuetang";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "2.3.3";
  public static final boolean ENABLE_LOG = false;
}

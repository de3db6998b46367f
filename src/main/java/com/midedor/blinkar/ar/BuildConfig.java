package com.midedor.blinkar.ar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.midedor.blinkar.ar";
  @Deprecated
  public static final String APPLICATION_ID = "com.midedor.blinkar.ar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "x64";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
}

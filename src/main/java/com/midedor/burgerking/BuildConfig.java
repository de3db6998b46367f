package com.midedor.burgerking;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.burgerking.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "x64";
  public static final int VERSION_CODE = 383;
  public static final String VERSION_NAME = "3.3.1";
}

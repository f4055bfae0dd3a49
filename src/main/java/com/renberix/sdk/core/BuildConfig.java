package com.renberix.sdk.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.renberix.sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 84148225;
  public static final String VERSION_NAME = "5.2.0.1";
}

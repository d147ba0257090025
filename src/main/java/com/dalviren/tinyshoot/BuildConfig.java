package com.dalviren.tinyshoot;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zengmo.tinyshoot.dev";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zenlelia";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}

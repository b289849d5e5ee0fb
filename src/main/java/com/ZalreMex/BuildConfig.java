package com.ZalreMex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.goldnet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Goldnet";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.49";
}

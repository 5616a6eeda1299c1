package com.welvavan.moneymentor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.welvavan.moneymentor";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "5.0.0";

  public static final String BASE_URL = "https://backend.example/api/";
}

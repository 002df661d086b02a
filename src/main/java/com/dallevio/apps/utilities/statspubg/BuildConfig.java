package com.dallevio.apps.utilities.statspubg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallevio.apps.utilities.statspubg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.dallevio.apps.utilities.statspubg.stickercontentprovider";
  public static final int VERSION_CODE = 1000212;
  public static final String VERSION_NAME = "1.2.12";
}

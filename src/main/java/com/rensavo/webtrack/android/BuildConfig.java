package com.rensavo.webtrack.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.webtrack.android.samplecustomer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "samplecustomer";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "5.5.12";
  public static final boolean USE_POPUP_MENU = true;
}

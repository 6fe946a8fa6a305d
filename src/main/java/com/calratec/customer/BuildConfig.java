package com.calratec.customer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calratec.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePlay";
  public static final int VERSION_CODE = 118;
  public static final String VERSION_NAME = "3.8.4";
  public static final String ServerIP = "https://api.market.example/v1/";
  public static final Boolean AppDebug = false;
  public static final String WWW_URL = "https://www.market.example/";
  public static final Integer BuildVersion = 20200503;
  public static final String UpdateChannel = "googlePlay";
}

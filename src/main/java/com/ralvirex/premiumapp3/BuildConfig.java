package com.ralvirex.premiumapp3;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.cabs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jenkins";
  public static final int VERSION_CODE = 171894;
  public static final String VERSION_NAME = "36.0.10.16894";
  public static final String AGENT_ID = "00000";
  public static final String CLIENT_API_APPLICATION_ID = "YOUR_CLIENT_API_APPLICATION_ID";
  public static final boolean BETA = false;
  public static final String FLEET_ID = "00000";
  public static final String HTTP_SCHEME = "https";
  public static final String TARGET_HOST = "papp.example";
  public static final String TARGET_HOST_2 = "apigw.example";
  public static final String TOKEN = "";
}

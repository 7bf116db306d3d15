package com.obvotix.jiaxin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ronggao.jiaxin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gray";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "2.0.2";
  public static final String BRANCH_NAME = "";
  public static final String BUILD_TIME = "20240401_175527";
  public static final String JENKINS_BRANCH_NAME = "dev";
}

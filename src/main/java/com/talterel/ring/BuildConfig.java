package com.talterel.ring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String APPLICATION_ID = "com.talterel.ringstory";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "sub_wuyu";
    public final static int VERSION_CODE = 306;
    public final static String VERSION_NAME = "3.0.6";
}

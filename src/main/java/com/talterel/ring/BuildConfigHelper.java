/*
 * Mirrors each BuildConfig constant under the same name. The String and int values are
 * compile-time constants and are inlined, while DEBUG is set through Boolean.parseBoolean during
 * class initialization.
 */
package com.talterel.ring;

public final class BuildConfigHelper {
    public final static boolean DEBUG = com.talterel.ring.BuildConfig.DEBUG;
    public final static String APPLICATION_ID = com.talterel.ring.BuildConfig.APPLICATION_ID;
    public final static String BUILD_TYPE = com.talterel.ring.BuildConfig.BUILD_TYPE;
    public final static String FLAVOR = com.talterel.ring.BuildConfig.FLAVOR;
    public final static int VERSION_CODE = com.talterel.ring.BuildConfig.VERSION_CODE;
    public final static String VERSION_NAME = com.talterel.ring.BuildConfig.VERSION_NAME;
}

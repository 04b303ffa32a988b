package com.talterel.ring;

public final class Manifest {
    /**
     * The permission name starts with com.talterel.ringstory, matching APPLICATION_ID in
     * BuildConfig.
     */
    public static final class permission {
        /**
         * 极光推送
         */
        public static final String JPUSH_MESSAGE = "com.talterel.ringstory.permission.JPUSH_MESSAGE";
    }
}

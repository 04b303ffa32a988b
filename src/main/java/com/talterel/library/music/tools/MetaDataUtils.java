package com.talterel.library.music.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Shared settings of the music library, kept in SharedPreferences. The cache path is chosen once,
 * on the first start, and read back from the settings afterwards.
 */
public class MetaDataUtils {

    private static final String PREFS_NAME = "music_meta_data";
    private static final String KEY_CACHE_PATH = "cache_path";

    private static MetaDataUtils instance;
    private SharedPreferences preferences;

    public static synchronized MetaDataUtils getInstance() {
        if (instance == null) {
            instance = new MetaDataUtils();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!preferences.contains(KEY_CACHE_PATH)) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            preferences.edit().putString(KEY_CACHE_PATH, dir.getAbsolutePath()).commit();
        }
    }

    public String readCachePath() {
        return preferences.getString(KEY_CACHE_PATH, null);
    }
}

/*
 * Reports whether a path names an existing regular file, treating null as absent.
 */
package com.talterel.library.music.tools;

import java.io.File;

public class FileUtils {

    public static boolean isExistsFile(String path) {
        return path != null && new File(path).isFile();
    }
}

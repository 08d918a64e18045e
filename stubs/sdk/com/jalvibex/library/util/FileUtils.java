// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// folder creation.
package com.jalvibex.library.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public enum a_2 {
        Success, FileExists, Failed
    }

    /** Creates the folder (and its parents); an existing one answers FileExists. */
    public static a_2 a(String path, boolean deleteExisting) {
        File folder = new File(path);
        if (folder.isDirectory() && !deleteExisting) {
            return a_2.FileExists;
        }
        return folder.mkdirs() || folder.isDirectory() ? a_2.Success : a_2.Failed;
    }
}

// Stand-in for the shaded copy org.apache.commonscopy.io.FileUtils: hands on to commons-io.
package org.apache.commonscopy.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static void deleteDirectory(File directory) throws IOException {
        org.apache.commons.io.FileUtils.deleteDirectory(directory);
    }
}

// Stand-in for the shaded copy org.apache.commonscopy.io.FilenameUtils: hands on to commons-io.
package org.apache.commonscopy.io;

public final class FilenameUtils {
    private FilenameUtils() {
    }

    public static String concat(String basePath, String fullFileNameToAdd) {
        return org.apache.commons.io.FilenameUtils.concat(basePath, fullFileNameToAdd);
    }

    public static String getName(String fileName) {
        return org.apache.commons.io.FilenameUtils.getName(fileName);
    }
}

// Replacement for the maker's utility library (cn.com.lo.utils): file helpers.
package cn.com.lo.utils;

import java.io.File;

public class FileUtil {
    /** Creates the folders above the file, if missing. */
    public static void createParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
    }
}

/*
 * Byte copying helpers: copyFile opens both files and passes the streams to copy, which moves 8 KB
 * at a time.
 */
package lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static void copyFile(String src, String dst) throws IOException {
        File target = new File(dst);
        if (target.getParentFile() != null) {
            // Creates missing parent directories so opening the output does not fail.
            target.getParentFile().mkdirs();
        }
        // try-with-resources closes both streams even when copying throws; an existing target is
        // overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}

/*
 * Inflates a gzip-compressed byte array entirely in memory and returns the result decoded as
 * UTF-8; corrupt or truncated gzip input surfaces as an IOException instead of partial text.
 */
package lib.util.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lib.util.FileUtil;

public class GzipUtil {
    public static String unCompress2String(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            FileUtil.copy(in, out);
        }
        return out.toString("UTF-8");
    }
}

/*
 * Copies one stream into another in 8 KB chunks, using a single reusable buffer.
 */
package org.torbevo.core.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public class IOUtil {

    /**
     * 把 in 全部写入 out，结束后关闭两个流
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            // With the nested finally, out is still closed when closing in throws, and both
            // streams are closed when the copy itself fails.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}

/*
 * Writes a Bitmap to a file through one shared Compressor instance and picks the encoding from the
 * file name.
 */
package org.torbevo.core.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 位图工具
 */
public class Bitmaps2 {

    public static final Compressor compressor = new Compressor();

    public static class Compressor {

        /**
         * 按文件后缀选格式（png / webp，其余 jpg）写入文件，目录不存在就创建
         */
        public void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
            // A null bitmap is reported as an IOException, so callers can handle it like any other
            // write failure.
            if (bitmap == null) {
                throw new IOException("bitmap is null");
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Lowercasing lets names such as .PNG or .WebP match. Any other name, including one
            // with no extension, is written as JPEG.
            String name = file.getName().toLowerCase();
            Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP
                    : Bitmap.CompressFormat.JPEG;
            OutputStream os = new FileOutputStream(file);
            try {
                // compress reports an encoding failure by returning false rather than throwing, so
                // the false result is turned into an IOException here. PNG ignores quality because
                // it is lossless.
                if (!bitmap.compress(format, quality, os)) {
                    throw new IOException("compress failed: " + file);
                }
                os.flush();
            } finally {
                os.close();
            }
        }
    }
}

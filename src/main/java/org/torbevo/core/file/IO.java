/*
 * Opens an asset from the APK through the Application held by AppCore. A checked IOException is
 * turned into an unchecked RuntimeException whose message includes the path.
 */
package org.torbevo.core.file;

import java.io.IOException;
import java.io.InputStream;

import org.torbevo.core.AppCore;

/**
 * 读取资源
 */
public class IO {

    /**
     * 打开 assets 下的文件，调用方负责关闭
     */
    public static InputStream fromAssets(String path) {
        try {
            return AppCore.app().getAssets().open(path);
        } catch (IOException e) {
            throw new RuntimeException("asset not found: " + path, e);
        }
    }
}

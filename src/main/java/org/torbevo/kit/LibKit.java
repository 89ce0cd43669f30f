/*
 * Keeps the application and image loader in static fields; until init runs, both are null for any
 * code reading them.
 */
package org.torbevo.kit;

import android.app.Application;

/**
 * 控件库的全局设置：应用对象和图片加载方式
 */
public class LibKit {

    public static Application app;
    public static ImageLoaderSupport imageLoaderSupport;

    public static void init(Application application, ImageLoaderSupport loaderSupport) {
        app = application;
        imageLoaderSupport = loaderSupport;
    }
}

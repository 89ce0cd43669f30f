/*
 * Holds, in static package-level fields, the image loading, toast, event and status bar
 * implementations an app supplies through init, which PhotoGallery reads directly.
 */
package org.torbevo.image.browser;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;

/**
 * 大图浏览库的入口：由 app 注入加载图片、提示、事件、状态栏的实现，PhotoGallery 使用它们
 */
public class LibImageBrowser {

    static Application app;
    static String authority;
    static ImageLoaderSupport imageLoaderSupport;
    static ToastSupport toastSupport;
    static EventBusSupport eventBusSupport;
    static StatusBarSupport statusBarSupport;

    /**
     * Must run before PhotoGallery opens, since it calls imageLoaderSupport and statusBarSupport
     * without null checks.
     */
    public static void init(Application app, String authority, ImageLoaderSupport imageLoaderSupport, ToastSupport toastSupport,
                            EventBusSupport eventBusSupport, StatusBarSupport statusBarSupport) {
        LibImageBrowser.app = app;
        LibImageBrowser.authority = authority;
        LibImageBrowser.imageLoaderSupport = imageLoaderSupport;
        LibImageBrowser.toastSupport = toastSupport;
        LibImageBrowser.eventBusSupport = eventBusSupport;
        LibImageBrowser.statusBarSupport = statusBarSupport;
    }

    public interface ImageLoaderSupport {
        /**
         * 加载结束后 progress 由实现方隐藏
         */
        void setImageUri(Activity activity, ImageView img, String url, View progress);
    }

    public interface ToastSupport {
        void toastLong(String msg);
    }

    /**
     * PhotoGallery uses only the image loader and status bar hooks.
     */
    public interface EventBusSupport {
        void post(Object obj);
    }

    /**
     * Called by PhotoGallery during onCreate: setStatusBarByTheme first, then setCustomTitleBar
     * with the gallery's title bar view.
     */
    public interface StatusBarSupport {
        void setStatusBarByTheme(Activity activity, boolean isAlkaLightMode);

        /**
         * titleView 里有 TextView numberIndicator（"1/3"）
         */
        void setCustomTitleBar(View titleView);
    }
}

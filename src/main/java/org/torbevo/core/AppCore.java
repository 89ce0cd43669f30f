package org.torbevo.core;

import android.app.Application;

/**
 * 核心库入口：保存 Application，供 UserDefault、Lang、FilePath 等取上下文。
 * 由 MainStarter 在启动时 init。
 */
public class AppCore {

    private static final AppCore INSTANCE = new AppCore();

    private Application app;
    private boolean debug;

    public static AppCore getDefault() {
        return INSTANCE;
    }

    public void init(Application app, boolean debug) {
        this.app = app;
        this.debug = debug;
    }

    /**
     * init 之前为 null。
     */
    public static Application app() {
        return INSTANCE.app;
    }
}

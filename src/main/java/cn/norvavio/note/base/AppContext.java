package cn.norvavio.note.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

/**
 * Base of the application object. It keeps the one instance for static access, tracks whether the
 * app is in front or in the back (AppStateHolder), and leaves the app's own start, exit and
 * identity to the subclass.
 */
public abstract class AppContext extends Application {
    private static AppContext instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate, so code that runs during attachBaseContext already finds the
        // instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The tracker is registered before onAppCreate, so activities started from there are
        // counted.
        registerActivityLifecycleCallbacks(new AppStateHolder(this));
        onAppCreate();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so onAppExit may never run on a
        // device.
        onAppExit();
        super.onTerminate();
    }

    /**
     * All five getters return the same instance, which is null until attachBaseContext has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext getContext() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getApplication() {
        return instance;
    }

    public static AppContext getAppContext() {
        return instance;
    }

    protected abstract void onAppCreate();

    protected abstract void onAppExit();

    public abstract String getVersionName();

    public abstract String getAppId();

    public abstract String getChannel();

    /** The signed-in account's id, or null. */
    public abstract String getAccountUserId();

    /** The signed-in account's display name, or null. */
    public abstract String getAccountName();

    /** The component of the last resumed activity still alive, or null. */
    public ComponentName getTopActivityComponent() {
        return BaseActivity.hasContentView();
    }

    /** The build's environment: its channel, never null. */
    public String getEnvironment() {
        String channel = getChannel();
        // A null channel becomes empty. For example, version "1.0" with no channel gives the tag
        // "1.0 ".
        return channel == null ? "" : channel;
    }

    /** The tag that starts each line of the crash log. */
    public String getAppTag() {
        return getVersionName() + " " + getEnvironment();
    }

    public String getAppInfo() {
        return getAppTag();
    }

    /** Paints a screen's container with the current theme's background. */
    public void applyTheme(View container) {
        // ITheme.setThemeServer must have run first.
        ITheme.applyBackground(container);
    }

    public void setupContainer(View container) {
        applyTheme(container);
    }

    public void setContentContainer(View container) {
        applyTheme(container);
    }

    public void attachView(View container) {
        applyTheme(container);
    }

    public void attachContainer(View container) {
        applyTheme(container);
    }
}

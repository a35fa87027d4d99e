/*
 * Application subclass that creates a single WebTrackSession in onCreate and hands it out through
 * getSession, which returns null if called before onCreate runs.
 */
package com.rensavo.webtrack;

import android.app.Application;

public class WebTrackApplication extends Application {
    public static final String LOG_TAG = "WT-DEBUG";
    public static final String APPLICATION_TAG = "WTA";

    private WebTrackSession session;

    @Override
    public void onCreate() {
        super.onCreate();

        this.session = new WebTrackSession(this);
    }

    public WebTrackSession getSession() {
        return this.session;
    }
}

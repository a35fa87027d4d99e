package com.rensavo.webtrack;

import androidx.core.content.FileProvider;

/**
 * This class is used to share files with other (external) apps
 */
public class WebTrackGenericFileProvider extends FileProvider {
    private static final String ROOT_PATH = "WebTrack";

    /**
     * Returning true reports the provider as successfully loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

}

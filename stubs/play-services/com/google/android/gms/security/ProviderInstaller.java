// Stand-in for Google Play services' security provider installer: the JVM's provider is already in place.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class ProviderInstaller
{
    public interface ProviderInstallListener
    {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener)
    {
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}

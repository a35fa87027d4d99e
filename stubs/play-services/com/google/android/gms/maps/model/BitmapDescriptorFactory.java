// Stand-in for Google Play services' maps client, which works only through the Google Play services app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory
{
    public static BitmapDescriptor fromResource(int resourceId)
    {
        return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
    }
}

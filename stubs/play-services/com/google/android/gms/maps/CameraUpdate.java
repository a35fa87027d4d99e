// Stand-in for Google Play services' maps client, which works only through the Google Play services app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString()
    {
        return target + " zoom " + zoom;
    }
}

// Stand-in for Google Play services' maps client, which works only through the Google Play services app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}

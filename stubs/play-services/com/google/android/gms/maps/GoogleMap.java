// Stand-in for Google Play services' maps client: keeps its markers and camera instead of drawing a map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear()
    {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update)
    {
        camera = update;
    }

    public List<Marker> getMarkers()
    {
        return markers;
    }

    public CameraUpdate getCamera()
    {
        return camera;
    }
}

// Stand-in for Google Play services' maps client: names the bitmap that a marker would draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
    private final String name;

    BitmapDescriptor(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}

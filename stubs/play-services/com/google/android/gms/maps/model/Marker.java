// Stand-in for Google Play services' maps client, which works only through the Google Play services app.
package com.google.android.gms.maps.model;

public final class Marker
{
    private final MarkerOptions options;

    public Marker(MarkerOptions options)
    {
        this.options = options;
    }

    @Override
    public String toString()
    {
        return options.title + " at " + options.position + (options.icon == null ? "" : " icon " + options.icon);
    }
}

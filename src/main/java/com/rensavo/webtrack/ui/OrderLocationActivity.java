/*
 * Shows where the vehicle for one order is, on a Google map. Each time the map becomes ready, at
 * start and after every refresh click, refreshMap shows a blocking progress dialog and posts
 * getLocation and oid on a background thread. The reply is parsed into currentLocation, and a
 * message then tells a main-thread handler to redraw the marker and the info text. The worker
 * thread sets currentLocation before it sends the message, and the handler reads it only when the
 * message arrives.
 */
package com.rensavo.webtrack.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.UrlParameter;
import com.rensavo.webtrack.objects.VehicleLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderLocationActivity extends FragmentActivity implements OnMapReadyCallback
{
    /**
     * Replaced on every onMapReady; the handler draws on whichever map was stored last.
     */
    private GoogleMap mMap;

    /**
     * Codes that tag the worker thread's result message.
     */
    private static final int LOAD_COMPLETE = 1;
    private static final int LOAD_FAILED = 2;

    private int headerId;

    /**
     * Written by the worker thread and read by the handler; set to null when the post throws
     * IOException.
     */
    private VehicleLocation currentLocation;

    protected WebTrackSession getSession()
    {
        return ((WebTrackApplication)getApplication()).getSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_location_layout);

        Bundle parameters = getIntent().getExtras();

        headerId = parameters.getInt("HeaderID");

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.MapView);
        // getMapAsync calls onMapReady, which starts the first load.
        mapFrag.getMapAsync(this);

        Button btn = (Button)findViewById(R.id.RefreshButton);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshTrigger();
            }
        });
    }

    private void refreshTrigger()
    {
        Bundle parameters = getIntent().getExtras();

        headerId = parameters.getInt("HeaderID");

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.MapView);
        // Asking for the map again sends the refresh through onMapReady, so it takes the same load
        // path as the first display.
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // If the map is null, nothing is loaded and the dialog is never shown.
        if (googleMap != null)
        {
            mMap = googleMap;
            refreshMap(googleMap);
        }
    }

    private void refreshMap(GoogleMap googleMap)
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled; only the worker thread's finally block closes it.
        dialog.setCancelable(false);
        dialog.setMessage("Loading Vehicle Location");
        dialog.show();

        mMap = googleMap;

        final TextView locationInfo = (TextView)findViewById(R.id.LocationInfo);

        Bundle parameters = getIntent().getExtras();

        // The ID is read from the same intent extras again, so it stays the value the activity was
        // opened with.
        headerId = parameters.getInt("HeaderID");

        // The Handler is built here, on the thread that runs onMapReady, so handleMessage runs on
        // that thread's looper, where the map and views are updated.
        final Handler getVehicleLocatinRequestCompleteHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The message code is not read. The outcome comes from currentLocation alone, which
                // a failed load clears, so the text is then "Unable to determine location." The
                // previous marker goes in either case.
                mMap.clear();
                if (currentLocation != null && !currentLocation.isError())
                {
                    // Success path: the reply parsed and was not flagged as an error.
                    LatLng markerPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                    MarkerOptions mo = new MarkerOptions().position(markerPosition).title("Vehicle Marker");

                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery));

                    // Add a marker at the location and move the camera
                    mMap.addMarker(mo);
                    // The camera centres on the marker at zoom level 15.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 15f));

                    locationInfo.setText(currentLocation.getText());
                }
                else
                {
                    String text = "Unable to determine location.";

                    // When the reply itself was flagged as an error, its own text replaces the
                    // generic message.
                    if (currentLocation != null && currentLocation.isError())
                    {
                        text = currentLocation.getText();
                    }

                    Log.e("WT-DEBUG", text);

                    locationInfo.setText(text);
                }
            }
        };

        (new Thread()
        {
            @Override
            public void run()
            {
                // The network post runs off the main thread, which is why a handler carries the
                // result back.
                String url = getSession().getServicesUrl() + "/Android/Orders.aspx";

                List<UrlParameter> parameters = new ArrayList<UrlParameter>();

                parameters.add(new UrlParameter("getLocation", 1));
                parameters.add(new UrlParameter("oid", headerId));

                WebTrackHttpConnector connector = new WebTrackHttpConnector( url, getSession().shouldIgnoreSslErrors());

                try
                {
                    String locationText = connector.post(parameters);

                    // The location is stored before the message is sent, so the handler always
                    // sees this reply.
                    currentLocation = new VehicleLocation(locationText);

                    getVehicleLocatinRequestCompleteHandler.sendMessage(Message.obtain(getVehicleLocatinRequestCompleteHandler, LOAD_COMPLETE));
                }
                catch (IOException e)
                {
                    // Clearing the location is what marks the failure for the handler.
                    currentLocation = null;
                    getVehicleLocatinRequestCompleteHandler.sendMessage(Message.obtain(getVehicleLocatinRequestCompleteHandler, LOAD_FAILED));
                }
                finally
                {
                    // The finally block runs whether the post succeeds or throws, so the dialog
                    // closes after either outcome.
                    dialog.dismiss();
                }
            }
        }).start();
    }
}

/*
 * Stand-in for Baidu's LocationClient (a location device): hands on to
 * android.location.LocationManager. start() and requestLocation() each look up the last known fix
 * (GPS, else network) and its address (android.location.Geocoder, when present) on a background
 * thread and hand it to the registered listeners on the main thread while the client is started;
 * none known, none sent. All clients of one application ask the same Geocoder (geocoder(context)).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private volatile boolean started;
    private static Context geocoderContext;
    private static Geocoder geocoder;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        locate();
    }

    public void stop() {
        started = false;
    }

    /** 0 when a fix is being looked up, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        locate();
        return 0;
    }

    private void locate() {
        new Thread() {
            @Override
            public void run() {
                final BDLocation location = lookUp();
                if (location == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : listeners) {
                            if (!started) {
                                return;
                            }
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }.start();
    }

    /** The one Geocoder that the clients of the context's application ask for addresses. */
    public static synchronized Geocoder geocoder(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != application) {
            geocoderContext = application;
            geocoder = new Geocoder(application);
        }
        return geocoder;
    }

    private BDLocation lookUp() {
        Location fix;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setAddress(address.getLocality(), address.getSubLocality(), address.getThoroughfare());
                }
            } catch (IOException e) {
                Log.w("LocationClient", "no address for " + location, e);
            }
        }
        return location;
    }
}

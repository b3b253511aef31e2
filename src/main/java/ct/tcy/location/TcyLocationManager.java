/*
 * Each addTcyLocationListener call posts one locate to the main looper. locate checks permission,
 * picks a fix from the last known locations or a single update, and passes it to onFix, which
 * geocodes on a new thread when an address is wanted. Every path ends in notifyListeners, which
 * takes and clears the static listener list and runs each callback on the shared delivery pool. So
 * the listeners present at delivery receive that fix whichever call started it, and a fix arriving
 * while the list is empty reaches nobody.
 */
package ct.tcy.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gets a fix from the platform's LocationManager (the newest last known location of the enabled
 * providers, else a single update from one of them), reverse-geocodes it with Geocoder off the main
 * thread and hands it once to every listener registered by then, each on a thread of its own, so a
 * listener that waits holds neither the main thread nor the other listeners.
 */
public class TcyLocationManager {

    /**
     * Reported through TcyLocation.getErrorCode. A permission error comes either from the up-front
     * check or from a later SecurityException.
     */
    private static final int ERROR_NO_PERMISSION = 1;
    private static final int ERROR_NO_PROVIDER = 2;
    private static final int ERROR_NO_ADDRESS = 3;

    /**
     * Shared by all calls, guarded by its own monitor, and emptied on each delivery.
     */
    private static final List<TcyLocationListener> listeners = new ArrayList<>();
    /**
     * Cached pool: threads are made as needed and reused once idle, so callbacks do not queue
     * behind each other.
     */
    private static final ExecutorService delivery = Executors.newCachedThreadPool();

    /**
     * Registers the listener and starts a fix. With needAddress false the fix is delivered
     * without reverse geocoding.
     */
    public static void addTcyLocationListener(Context context, TcyLocationListener listener, final boolean needAddress) {
        // The application context is kept because locate and geocoding run later, after this
        // method returns.
        final Context appContext = context.getApplicationContext();
        synchronized (listeners) {
            listeners.add(listener);
        }
        // Posted to the main looper, so the provider scan and the single-update listener run on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                locate(appContext, needAddress);
            }
        });
    }

    /**
     * Removing before delivery keeps the listener out of the next fix; after delivery it has
     * already been cleared.
     */
    public static void removeTcyLocationListener(TcyLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static void locate(final Context context, final boolean needAddress) {
        // Either fine or coarse permission is enough to go on.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notifyListeners(new TcyLocation(ERROR_NO_PERMISSION, "no location permission"));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location newest = null;
            String provider = null;
            // getProviders(true) lists enabled providers only, and the passive one is skipped.
            for (String name : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(name)) {
                    continue;
                }
                // Ends as the last non-passive provider in list order, the one asked for a single
                // update when no last fix exists.
                provider = name;
                Location last = manager.getLastKnownLocation(name);
                // Keeps the latest by fix time: a gps fix at time 1000 and a network fix at 2000
                // give the network fix. On a tie, the earlier provider's fix stays.
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                onFix(context, newest, needAddress);
            } else if (provider != null) {
                // The update is delivered once on the main looper, then handled like a cached fix.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onFix(context, location, needAddress);
                    }

                    // abstract before API 30
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            } else {
                notifyListeners(new TcyLocation(ERROR_NO_PROVIDER, "no enabled location provider"));
            }
        } catch (SecurityException e) {
            notifyListeners(new TcyLocation(ERROR_NO_PERMISSION, e.getMessage()));
        }
    }

    /** Reverse geocoding blocks, so it runs on a thread of its own. */
    private static void onFix(final Context context, Location location, boolean needAddress) {
        // Built before geocoding, so the coordinates are delivered even if the address lookup
        // fails.
        final TcyLocation fix = new TcyLocation(location.getLatitude(), location.getLongitude());
        if (!needAddress) {
            notifyListeners(fix);
            return;
        }
        // Starts a new thread per fix, so the main thread stays free while Geocoder blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                geocode(context, fix);
                notifyListeners(fix);
            }
        }, "TcyGeocoder").start();
    }

    private static void geocode(Context context, TcyLocation fix) {
        if (!Geocoder.isPresent()) {
            fix.setError(ERROR_NO_ADDRESS, "no geocoder");
            return;
        }
        try {
            // Asks for one result only; the call can block on network I/O.
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                fix.setError(ERROR_NO_ADDRESS, "no address for the fix");
                return;
            }
            Address address = addresses.get(0);
            fix.setAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getAddressLine(0));
        } catch (IOException e) {
            // I/O failures, such as having no network, mark the fix as an error but keep its
            // coordinates.
            fix.setError(ERROR_NO_ADDRESS, e.getMessage());
        }
    }

    private static void notifyListeners(final TcyLocation location) {
        List<TcyLocationListener> copy;
        synchronized (listeners) {
            // Copied under the lock while the callbacks run outside it, so a listener may call add
            // or remove without blocking on this list.
            copy = new ArrayList<>(listeners);
            // each registration hears one fix, even while an earlier callback has not returned
            listeners.clear();
        }
        for (final TcyLocationListener listener : copy) {
            delivery.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread, not the main thread, and a listener that throws does
                    // not stop the others.
                    listener.onLocationChanged(location);
                }
            });
        }
    }
}

// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), not served.
// Baidu's location service cannot be reached here, so the fix comes from the device: Android's
// LocationManager, the most recent last known location among the enabled providers (GPS only when the
// option opens it; simulated fixes only when the option allows them). When the option asks for an
// address, description or nearby places, Android's Geocoder is asked on a worker thread; fields stay
// empty when it has nothing. Listeners are called on the main looper, once per start, or every scan
// span (1000 ms or more) until stop.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;
    private static final int MAX_GEOCODER_RESULTS = 10;
    private static final ExecutorService GEOCODER_WORKER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** Counts starts, so a fix asked for before a stop is not delivered after a later start. */
    private volatile int generation;

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            requestLocation(generation);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        mainHandler.post(request);
    }

    public void stop() {
        started = false;
        generation++;
        mainHandler.removeCallbacks(request);
    }

    private void requestLocation(final int requestGeneration) {
        final LocationClientOption opt = option;
        final BDLocation result = new BDLocation();
        Location fix;
        try {
            fix = lastKnownLocation(opt);
        } catch (SecurityException noPermission) {
            result.locType = BDLocation.TypeServerError;
            deliver(result, requestGeneration);
            return;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            deliver(result, requestGeneration);
            return;
        }
        fill(result, fix);
        boolean wantsPlace = opt.needAddress || opt.needLocationDescribe || opt.needLocationPoiList;
        if (!wantsPlace || !Geocoder.isPresent()) {
            deliver(result, requestGeneration);
            return;
        }
        GEOCODER_WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(result.latitude, result.longitude, MAX_GEOCODER_RESULTS);
                    fillPlace(result, addresses, opt);
                } catch (Exception noAddress) {
                    // No address service or none for this place: the address fields stay empty.
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, requestGeneration);
                    }
                });
            }
        });
    }

    private Location lastKnownLocation(LocationClientOption opt) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !opt.openGps) {
                continue;
            }
            // Only each provider's cached last known fix is read, and no provider is asked for a
            // new one. A device with no earlier fix therefore always gets TypeCriteriaException,
            // where the Baidu client asks its network service for a fresh position.
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (!opt.enableSimulateGps && isSimulated(location)) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
            }
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private static boolean isSimulated(Location location) {
        return location.isFromMockProvider();
    }

    private static void fill(BDLocation result, Location fix) {
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.altitude = fix.getAltitude();
        result.radius = fix.getAccuracy();
        result.speed = fix.getSpeed() * 3.6f;
        result.direction = fix.getBearing();
        result.satelliteNumber = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
    }

    private static void fillPlace(BDLocation result, List<Address> addresses, LocationClientOption opt) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address first = addresses.get(0);
        if (opt.needAddress) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                if (!TextUtils.isEmpty(first.getAddressLine(i))) {
                    line.append(first.getAddressLine(i));
                }
            }
            result.addrStr = line.toString();
            result.city = first.getLocality() != null ? first.getLocality() : "";
        }
        if (opt.needLocationDescribe && !TextUtils.isEmpty(first.getFeatureName())) {
            result.locationDescribe = first.getFeatureName();
        }
        if (opt.needLocationPoiList) {
            Set<String> names = new LinkedHashSet<>();
            for (Address address : addresses) {
                if (!TextUtils.isEmpty(address.getFeatureName())) {
                    names.add(address.getFeatureName());
                }
            }
            List<Poi> pois = new ArrayList<>();
            int rank = 1;
            for (String name : names) {
                // Poi ids here are the 1-based order of the distinct Geocoder feature names, and
                // the rank is that same number. With names A, B, A the list is ("1", A, 1) and
                // ("2", B, 2), where Baidu gives its own place ids.
                pois.add(new Poi(String.valueOf(rank), name, rank));
                rank++;
            }
            result.poiList = pois;
        }
    }

    private void deliver(BDLocation result, int requestGeneration) {
        if (!started || requestGeneration != generation) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
        if (started && requestGeneration == generation && option.scanSpan >= MIN_SCAN_SPAN) {
            mainHandler.postDelayed(request, option.scanSpan);
        }
    }
}

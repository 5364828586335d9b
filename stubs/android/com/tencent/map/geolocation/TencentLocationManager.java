// Tencent location replacement: a request reports, once, Android's last known location (with the
// address Android's Geocoder gives, or "Unknown") to the listener on the given looper, or error 404
// when Android knows no location. Coordinates are passed on as Android gives them.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static TencentLocationManager instance;
    private final Context context;
    private final Set<TencentLocationListener> listeners = new HashSet<>();
    private int coordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new TencentLocationManager(context);
        return instance;
    }

    public void setCoordinateType(int type) {
        coordinateType = type;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    /**
     * Unlike the Tencent SDK, which keeps sending updates at the request's interval until
     * removeUpdates is called, this stub ignores the request and posts at most one callback per
     * call.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        listeners.add(listener);
        new Handler(looper).post(() -> {
            if (!listeners.contains(listener)) return;
            Location last = lastKnown();
            if (last == null) listener.onLocationChanged(null, 404, "no location known");
            else listener.onLocationChanged(new Place(last, address(last)), TencentLocation.ERROR_OK, "OK");
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(false)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private Address address(Location l) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static class Place implements TencentLocation {
        private final Location l;
        private final Address a;

        Place(Location l, Address a) {
            this.l = l;
            this.a = a;
        }

        private static String known(String s) {
            return s == null ? "Unknown" : s;
        }

        public double getLatitude() {
            return l.getLatitude();
        }

        public double getLongitude() {
            return l.getLongitude();
        }

        public double getAltitude() {
            return l.getAltitude();
        }

        public float getAccuracy() {
            return l.getAccuracy();
        }

        public String getName() {
            return known(a == null ? null : a.getFeatureName());
        }

        public String getAddress() {
            return known(a == null ? null : a.getAddressLine(0));
        }

        public String getNation() {
            return known(a == null ? null : a.getCountryName());
        }

        public String getProvince() {
            return known(a == null ? null : a.getAdminArea());
        }

        public String getCity() {
            return known(a == null ? null : a.getLocality());
        }

        public String getDistrict() {
            return known(a == null ? null : a.getSubLocality());
        }

        public String getTown() {
            return "Unknown";
        }

        public String getVillage() {
            return "Unknown";
        }

        public String getStreet() {
            return known(a == null ? null : a.getThoroughfare());
        }

        public String getStreetNo() {
            return known(a == null ? null : a.getSubThoroughfare());
        }

        public List<TencentPoi> getPoiList() {
            return new ArrayList<>();
        }
    }
}

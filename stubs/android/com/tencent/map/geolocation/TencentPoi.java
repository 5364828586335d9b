// Tencent location replacement (a device; the served AAR needs its native library): a point of
// interest near a location. Android's location carries none, so the lists of this stand-in are empty.
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    String getCatalog();

    double getDistance();

    double getLatitude();

    double getLongitude();
}

package com.bradelia.mall;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The host's location for AMap's client, which gives no fix under Robolectric: it keeps the listeners the app
 * registers, and {@link #fix} hands them a position once the app has started locating. Use with
 * {@code @Config(shadows = HostLocation.class, instrumentedPackages = "com.amap.api.location")}.
 */
@Implements(AMapLocationClient.class)
public class HostLocation {

    private static final List<AMapLocationListener> listeners = new ArrayList<>();
    private static boolean started;

    @Resetter
    public static void reset() {
        listeners.clear();
        started = false;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        // Duplicates are kept, so a listener set twice gets each fix twice.
        listeners.add(listener);
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void startLocation() {
        started = true;
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected void onDestroy() {
        // Destroying any client drops the listeners of every client.
        reset();
    }

    /** Hands a fix (GCJ-02, error code 0) to every listener, as the host does once the app started locating. */
    public static void fix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        hand(location, 0);
    }

    /** Hands a failed fix with AMap's error code (e.g. 12, location refused) to every listener. */
    public static void fail(int errorCode) {
        hand(new AMapLocation("gps"), errorCode);
    }

    private static void hand(AMapLocation location, int errorCode) {
        // A fix before startLocation fails the test, since the client sends none then.
        assertTrue("the app did not start locating", started);
        location.setErrorCode(errorCode);
        // Iterates a copy, so a listener may unregister itself inside onLocationChanged without a
        // ConcurrentModificationException.
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}

/*
 * Wraps a single AMap location client set up for one high-accuracy fix that includes the address.
 * Callers register a listener and then call start; the result is delivered to that listener. stop
 * ends a request in progress, and destroyLocation releases the client when it is no longer needed.
 */
package com.bradelia.mall.app;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位服务：一次定位，结果交给注册的监听
 */
public class LocationService {

    private final AMapLocationClient client;

    public LocationService(Context context) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode makes each start deliver a single result instead of a stream, so call start
        // again to get a newer position.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
    }

    public void registerListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    public void unregisterListener(AMapLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.startLocation();
    }

    public void stop() {
        client.stopLocation();
    }

    public void destroyLocation() {
        client.onDestroy();
    }
}

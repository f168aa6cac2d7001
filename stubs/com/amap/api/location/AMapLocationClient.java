/* Stand-in for the AMap location SDK (com.amap.api.location): a device whose position comes from
 * the system properties location.latitude, location.longitude and location.city (its address); startLocation()
 * delivers one fix to the listener on the main thread. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation loc = new AMapLocation("amap");
        loc.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "39.9042")));
        loc.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "116.4074")));
        loc.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            loc.setAddress(System.getProperty("location.city", "北京市"));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(loc);
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

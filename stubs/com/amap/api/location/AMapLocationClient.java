package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient. There is no positioning device or
 * location server, so the location comes from the system property travelnotes.location,
 * "lat,lng,province" (province optional). Without it every result is an error (code 13, no fix).
 * startLocation reports on the main thread at once and then, unless locating once, every
 * interval until stopLocation.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(current());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation current() {
        String setting = System.getProperty("travelnotes.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            try {
                String province = option.needAddress && parts.length > 2 ? parts[2].trim() : "";
                return new AMapLocation(0, "success", Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), province);
            } catch (RuntimeException e) {
                return new AMapLocation(13, "bad travelnotes.location: " + setting, 0, 0, "");
            }
        }
        return new AMapLocation(13, "no location fix", 0, 0, "");
    }
}

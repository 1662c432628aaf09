// Stand-in for the Baidu location SDK (not served by any registry). The device's fix comes from
// the system property stub.location = "longitude,latitude,province,city,district", read at
// start(); start() then hands that fix once to the listeners on the main thread, unless stop()
// comes first. Without the property no fix is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is only stored; scan span and address settings change nothing, unlike Baidu's
     * client.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String setting = System.getProperty("stub.location");
        if (setting == null) {
            return;
        }
        String[] f = setting.split(",", -1);
        final BDLocation location = new BDLocation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                f[2].trim(), f[3].trim(), f[4].trim());
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}

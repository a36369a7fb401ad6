// Stand-in for the device's location SDK, a device service that can't be had: it reports one fix,
// the point of the system property transit.location ("lat,lng[,address]"), else the city centre,
// to its listener on the main thread; a fix that isn't once-only is reported again every 5 s until
// stopped.
package lib.location;

import android.os.Handler;
import android.os.Looper;

public final class LocationStandIn {

    public interface Listener {
        void onLocation(String address, double latitude, double longitude);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private boolean once = true;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String[] p = System.getProperty("transit.location", "35.4146,116.5872,济宁市政府").split(",", 3);
            listener.onLocation(p.length > 2 ? p[2] : "我的位置", Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
            if (!once) handler.postDelayed(this, 5000);
        }
    };

    public LocationStandIn(Listener listener) {
        this.listener = listener;
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }
}

/*
 * Stand-in for the maker's ad-switch service. Every switch is on unless the device's "kgs"
 * preferences turn it off (a test may do so); initSwitchState reports success at once.
 */
package com.dtbus.ggs;

import android.content.Context;

public class KGSManager {
    public static final String REWARDVIDEO = "rewardvideo";

    public KGSManager(Context context, String packageName, String channel, String deviceId) {
    }

    public void initSwitchState(Listener listener) {
        listener.onSucess();
        listener.onResult();
    }

    public static boolean getKGStatus(String key, Context context) {
        return context.getSharedPreferences("kgs", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public interface Listener {
        void onResult();

        void onSucess();

        void onFailure();
    }
}

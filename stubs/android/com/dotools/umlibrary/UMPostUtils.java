/*
 * Stand-in for the maker's analytics library: each event, with its map, goes to the log under the
 * tag UMPostUtils instead of to an analytics server.
 */
package com.dotools.umlibrary;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMPostUtils {
    private static final String TAG = "UMPostUtils";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEventMap(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, eventId + " " + map);
    }
}

/*
 * Stand-in for the maker's device-id helper whose value ADManager hands to KGSManager: the
 * device's ANDROID_ID, or an empty string where it has none.
 */
package c.c.a;

import android.content.Context;
import android.provider.Settings;

public class a_2 {
    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

/*
 * Stand-in for the maker's log helper: writes the message to the log.
 */
package c.g.a;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("LogUtil", msg);
    }
}

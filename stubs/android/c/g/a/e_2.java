/*
 * Stand-in for the maker's log helper: writes the message to the log.
 */
package c.g.a;

import android.util.Log;

public class e_2 {
    public static void a(String msg) {
        Log.d("e_2", msg);
    }
}

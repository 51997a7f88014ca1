/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a.u;

import android.util.Log;

/** The SDK's logger. */
public class a {
    public static void x3(String message) {
        Log.i("Ads", message);
    }

    public static void S3(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }

    public static void D3(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }
}

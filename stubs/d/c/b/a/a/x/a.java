/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a.x;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import d.c.b.a.a.e;
import d.c.b.a.a.k;

/** A rewarded ad. Every load answers "no fill" through the callback's failure method. */
public class a {
    public static void a(Context context, String adUnitId, e request, b_2 callback) {
        Log.i("RewardedAd", "no fill: " + adUnitId);
        callback.a(new k(3, "No fill."));
    }

    public void d(Activity activity) {
    }
}

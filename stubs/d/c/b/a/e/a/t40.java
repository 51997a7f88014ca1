/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.e.a;

import android.content.Context;

/** The mediation adapter registry. */
public class t40 {
    public static t40 b;
    public Context context;

    public void a(Context context, String appId) {
        this.context = context;
    }
}

/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.c;

import android.os.IBinder;

/** A remote object behind a binder. */
public class a {
    public final IBinder binder;

    public a(IBinder binder) {
        this.binder = binder;
    }

    public static class a_2 {
        public static a l1(IBinder binder) {
            return binder == null ? null : new a(binder);
        }
    }
}

/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.e.a;

import android.content.Context;

/** Feature flags with their defaults. */
public class uu {
    public static final Flag j3 = new Flag(Boolean.TRUE);

    public static class Flag {
        public final Object defaultValue;

        public Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static void a(Context context) {
    }
}

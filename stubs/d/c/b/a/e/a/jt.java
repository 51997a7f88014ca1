/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import d.c.b.a.a.n;
import d.c.b.a.c.b_2;

/** The settings manager, one per process. */
public class jt {
    /** The manager's service; nothing is loaded here, so its calls do nothing. */
    public static class Service {
        public void A3(x40 listener) throws RemoteException {
        }

        public void b() throws RemoteException {
        }

        public void W1(String appId, b_2<?> wrapper) throws RemoteException {
        }
    }

    private static jt instance;

    public final Object b = new Object();
    public boolean d_4;
    public boolean e;
    public Service c;
    public n f = new n(-1, -1, null, new java.util.ArrayList<>());
    public it g;

    public static synchronized jt a() {
        if (instance == null) {
            instance = new jt();
        }
        return instance;
    }

    public void c(Context context) {
        if (c == null) {
            c = new Service();
        }
    }

    /** The SDK's version. */
    public String b() {
        return "0.0.0";
    }
}

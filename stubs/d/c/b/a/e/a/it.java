/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.e.a;

/** The status kept when initialization is unavailable. */
public class it {
    public final jt manager;

    public it(jt manager) {
        this.manager = manager;
    }
}

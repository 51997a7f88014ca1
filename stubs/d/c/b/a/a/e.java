/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a;

/** An ad request, made from its builder. */
public class e {
    public static class a {
    }

    public e(a builder) {
    }
}

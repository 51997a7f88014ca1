/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a;

/** A load error: code 3 is "no fill". */
public class k {
    public final int code;
    public final String message;

    public k(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

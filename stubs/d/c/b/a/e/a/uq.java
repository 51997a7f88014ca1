/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.e.a;

/** Holds the flag reader: with no server config, every flag reads its default. */
public class uq {
    public static final uq d = new uq();
    public final Flags c = new Flags();

    public static class Flags {
        public Object a(uu.Flag flag) {
            return flag.defaultValue;
        }
    }
}

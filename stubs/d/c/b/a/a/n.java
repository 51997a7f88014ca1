/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a;

import java.util.List;

/** A request configuration. */
public class n {
    public final int childDirected;
    public final int underAge;
    public final String maxRating;
    public final List<String> testDeviceIds;

    public n(int childDirected, int underAge, String maxRating, List<String> testDeviceIds) {
        this.childDirected = childDirected;
        this.underAge = underAge;
        this.maxRating = maxRating;
        this.testDeviceIds = testDeviceIds;
    }
}

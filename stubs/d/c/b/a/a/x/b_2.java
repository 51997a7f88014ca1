/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.a.x;

import d.c.b.a.a.k;

/** Rewarded ad load callback: a on failure, b with the loaded ad. */
public abstract class b_2 {
    public abstract void a(k error);

    public abstract void b(Object rewardedAd);
}

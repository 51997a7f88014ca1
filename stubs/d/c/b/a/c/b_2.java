/* Stand-in for the shrunk Mobile Ads SDK classes the app calls, which no registry here serves: called members only. */
package d.c.b.a.c;

/** Wraps an object handed across the SDK's interfaces. */
public class b_2<T> {
    public final T value;

    public b_2(T value) {
        this.value = value;
    }
}

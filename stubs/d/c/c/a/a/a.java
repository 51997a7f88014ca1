/* Stand-in for the shrunk WorkManager pieces that c.r.r.q.a calls, which no registry here serves under these names: called members only. */
package d.c.c.a.a;

/** A future whose result comes later. */
public interface a<V> {
}

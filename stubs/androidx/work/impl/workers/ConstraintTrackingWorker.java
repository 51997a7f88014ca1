/* Stand-in for the shrunk WorkManager pieces that c.r.r.q.a calls, which no registry here serves under these names: called members only. */
package androidx.work.impl.workers;

/** A worker that runs another under constraints; i_2 set means its constraints changed. */
public class ConstraintTrackingWorker {
    /** The worker's result future. */
    public static class Result {
        public d.c.c.a.a.a<?> future;
        public boolean retry;

        public void m(d.c.c.a.a.a<?> future) {
            this.future = future;
        }
    }

    public final Object h_2 = new Object();
    public volatile boolean i_2;
    public final Result j = new Result();

    /** Asks for the work to be retried. */
    public void b() {
        j.retry = true;
    }
}

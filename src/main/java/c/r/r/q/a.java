/*
 * Runnable that, while holding the worker's h_2 lock, calls b() when i_2 is set and otherwise
 * hands the stored callback c to j.m.
 */
package c.r.r.q;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a implements Runnable {

    public final ConstraintTrackingWorker d;
    public final d.c.c.a.a.a c;

    public a(ConstraintTrackingWorker worker, d.c.c.a.a.a callback) {
        this.d = worker;
        this.c = callback;
    }

    @Override
    public void run() {
        synchronized (this.d.h_2) {
            if (this.d.i_2) {
                this.d.b();
            } else {
                this.d.j.m(this.c);
            }
        }
    }
}

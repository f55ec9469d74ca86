/*
 * Turns lifecycle calls into named events: b, c and d send "Active", "Inactive" and "Launch", and
 * a() sends nothing. An event is sent only when e.g() and e.i() both return true and no throttle
 * is in force. It then runs on the executor as a k0.a_2 task built from the stored dependencies,
 * this object and the event name.
 */
package com.criteo.publisher.a;

import android.content.Context;

import androidx.annotation.NonNull;

import com.criteo.publisher.i;
import com.criteo.publisher.k0.g;
import com.criteo.publisher.l0.c_2;
import com.criteo.publisher.model.u;
import com.criteo.publisher.n0.b;
import com.criteo.publisher.n0.d;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class a_2 implements d {

    @NonNull
    private final Executor g;
    @NonNull
    private final u f;
    private final Context a;
    private final b b;
    private final i c;
    private final g d;
    private final c_2 e;

    /**
     * -1 means no throttle has been set yet; the > 0 check lets every event through until a(int)
     * runs.
     */
    private final AtomicLong h = new AtomicLong(-1L);

    public a_2(
            @NonNull Context context,
            @NonNull b sessionStore,
            @NonNull i clock,
            @NonNull g bidLoader,
            @NonNull c_2 privacy,
            @NonNull u userData,
            @NonNull Executor executor) {
        this.a = context;
        this.b = sessionStore;
        this.c = clock;
        this.d = bidLoader;
        this.e = privacy;

        this.f = userData;
        this.g = executor;
    }

    public void a() {
    }

    public void b() {
        a("Active");
    }

    public void c() {
        a("Inactive");
    }

    public void d() {
        a("Launch");
    }

    private void a(String eventName) {
        if (!e()) {
            return;
        }

        // events are skipped until the throttle time has passed
        long nextAllowedTimestamp = h.get();
        if (nextAllowedTimestamp > 0 && c.a() < nextAllowedTimestamp) {
            return;
        }

        g.execute(new com.criteo.publisher.k0.a_2(
                a,
                this,
                b,
                d,
                f,
                e,
                eventName
        ));
    }

    private boolean e() {
        return e.g() && e.i();
    }


    @Override
    public void a(int throttleSec) {
        // With c.a() at 10000 and throttleSec 30, h becomes 40000 and events are dropped while
        // c.a() returns less. throttleSec * 1000 is computed in int, so it wraps above 2147483.
        h.set(c.a() + throttleSec * 1000);
    }
}

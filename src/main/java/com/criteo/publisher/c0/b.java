/*
 * Fans each a_2 callback out to every listener registered through a(a_2), in registration order,
 * passing the arguments unchanged.
 */
package com.criteo.publisher.c0;

import androidx.annotation.NonNull;

import com.criteo.publisher.model.n;
import com.criteo.publisher.model.o;
import com.criteo.publisher.model.r_2;
import com.criteo.publisher.model.s_2;

import java.util.ArrayList;
import java.util.List;

public class b implements a_2 {

    @NonNull
    private final List<a_2> a = new ArrayList<>();

    public void a(@NonNull a_2 listener) {
        a.add(listener);
    }

    @Override
    public void a() {
        // A listener that throws stops the loop, so the listeners after it miss that call.
        for (a_2 listener : a) {
            listener.a();
        }
    }

    @Override
    public void a(@NonNull o adUnit) {
        for (a_2 listener : a) {
            listener.a(adUnit);
        }
    }

    @Override
    public void a(@NonNull o adUnit, @NonNull r_2 adRequest) {
        for (a_2 listener : a) {
            listener.a(adUnit, adRequest);
        }
    }

    @Override
    public void a(@NonNull o adUnit, @NonNull Exception ex) {
        for (a_2 listener : a) {
            listener.a(adUnit, ex);
        }
    }

    @Override
    public void a(@NonNull n request, @NonNull s_2 ad) {
        for (a_2 listener : a) {
            listener.a(request, ad);
        }
    }

    @Override
    public void a(@NonNull s_2 ad) {
        for (a_2 listener : a) {
            listener.a(ad);
        }
    }
}

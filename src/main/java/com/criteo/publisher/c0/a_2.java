/*
 * Declares six overloads of a, taking an o alone, with an r_2 or with an Exception, an n with an
 * s_2, an s_2, or nothing.
 */
package com.criteo.publisher.c0;

import androidx.annotation.NonNull;

import com.criteo.publisher.model.n;
import com.criteo.publisher.model.o;
import com.criteo.publisher.model.r_2;
import com.criteo.publisher.model.s_2;

public interface a_2 {

    void a(@NonNull o adUnit);

    void a(@NonNull o adUnit, @NonNull r_2 adRequest);

    void a(@NonNull o adUnit, @NonNull Exception ex);

    void a(@NonNull n request, @NonNull s_2 ad);

    void a(@NonNull s_2 ad);

    void a();
}

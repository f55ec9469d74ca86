/*
 * Declares a final class implementing p_2.a_2 with an empty body.
 */
package adapters;

import com.feedad.android.min.p_2;

public final class MinListenerAdapter implements p_2.a_2 {}

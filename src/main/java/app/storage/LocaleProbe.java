/*
 * None of the nine methods reads its String argument or touches a field, so they share no state,
 * may be called in any order and return null for any input, null included.
 */
package app.storage;

import android.os.Environment;

import java.util.Locale;

// Each method queries a system value, discards it and returns null.
public class LocaleProbe {

    public Object stampMillis(String s) {
        // This reads wall-clock milliseconds, unlike the nanoTime calls below, whose values only
        // mean something as differences.
        System.currentTimeMillis();
        return null;
    }

    protected Object stampNanos(String s) {
        System.nanoTime();
        return null;
    }

    protected Object tickNanos(String s) {
        System.nanoTime();
        return null;
    }

    public Object defaultLocale(String s) {
        // The four locale methods make the same call and are interchangeable.
        Locale.getDefault();
        return null;
    }

    private Object fetchDefaultLocale(String s) {
        Locale.getDefault();
        return null;
    }

    private Object resolveLocale(String s) {
        Locale.getDefault();
        return null;
    }

    private Object currentLocale(String s) {
        Locale.getDefault();
        return null;
    }

    protected Object rootDirectory(String s) {
        Environment.getRootDirectory();
        return null;
    }

    public Object sampleNanos(String s) {
        System.nanoTime();
        return null;
    }
}

/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate: ACRA 4.9.2 filters the
 * lines it reads with it, and Android 15, Robolectric's host here, no longer holds it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

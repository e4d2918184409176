// Stand-in for the Google Play services Tasks API (not served by any registry here); the
// concrete task is c.e.b.c.k.f0.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<T> {
    /** Adds an on-complete listener; runs at once if the task is already complete. */
    public abstract Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener);
}

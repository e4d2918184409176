// Stand-in for the Google Play services Tasks API (not served by any registry here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

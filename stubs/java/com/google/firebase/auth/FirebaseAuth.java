// Stand-in for Firebase Auth (not served by any registry here): anonymous sign-in that succeeds at once.
package com.google.firebase.auth;

import c.e.b.c.k.f0;
import com.google.android.gms.tasks.Task;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser user;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser b() {
        return user;
    }

    /** Anonymous sign-in: sets the current user; the task has already succeeded. */
    public Task<AuthResult> c() {
        synchronized (this) {
            if (user == null) user = new FirebaseUser();
        }
        f0<AuthResult> task = new f0<>();
        task.setResult(new AuthResult());
        return task;
    }
}

// Stand-in for Firebase Auth (not served by any registry here): anonymous sign-in that succeeds at once.
package com.google.firebase.auth;

/** A signed-in user. */
public final class FirebaseUser {
    FirebaseUser() {
    }
}

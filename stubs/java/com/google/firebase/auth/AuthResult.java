// Stand-in for Firebase Auth (not served by any registry here): anonymous sign-in that succeeds at once.
package com.google.firebase.auth;

/** The result of a sign-in. */
public final class AuthResult {
    AuthResult() {
    }
}

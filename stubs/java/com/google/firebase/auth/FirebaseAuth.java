// Stand-in for Firebase Auth (not served): signed out at first; signIn makes that user current,
// with no credential check. Sign-in services are not rebuilt.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public FirebaseUser signIn(String displayName, String email) {
        currentUser = new FirebaseUser(displayName, email);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}

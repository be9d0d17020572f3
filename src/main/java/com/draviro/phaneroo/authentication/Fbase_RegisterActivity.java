package com.draviro.phaneroo.authentication;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;

/**
 * Registers a user (name and email) through FirebaseAuth and records the "Login" preferences
 * that the giving form reads.
 */
public class Fbase_RegisterActivity extends GoogleSignInActivity {

    @Override
    protected String getButtonText() {
        return "Register";
    }

    @Override
    protected void onSignedIn(FirebaseUser user) {
        getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("text", user.getEmail())
                .putString("username", user.getDisplayName())
                .apply();
        finish();
    }
}

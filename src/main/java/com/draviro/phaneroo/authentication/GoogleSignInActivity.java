/*
 * Builds a vertical form in code (status line, name box, email box, button) and signs in through
 * FirebaseAuth when both boxes are filled, then calls onSignedIn with the result. Subclasses
 * change the button label through getButtonText and what follows sign-in through onSignedIn, and
 * reach the views through the protected fields. The default onSignedIn moves on to
 * PhoneNumberActivity only when USER_PREF has no saved name; otherwise the screen stays up showing
 * the user.
 */
package com.draviro.phaneroo.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.draviro.phaneroo.activities.PhoneNumberActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs the user in (name and email) through FirebaseAuth, then leads on to the profile form
 * when no profile is saved in USER_PREF. A signed-in user sees who is signed in.
 */
public class GoogleSignInActivity extends AppCompatActivity {

    protected TextView status;
    protected EditText nameBox, emailBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        nameBox = new EditText(this);
        nameBox.setHint("Full name");
        emailBox = new EditText(this);
        emailBox.setHint("Email");
        Button signIn = new Button(this);
        signIn.setText(getButtonText());
        layout.addView(status);
        layout.addView(nameBox);
        layout.addView(emailBox);
        layout.addView(signIn);
        setContentView(layout);

        signIn.setOnClickListener(v -> {
            // Both values are trimmed first, so a box holding only spaces counts as empty and
            // shows the toast without signing in.
            String name = nameBox.getText().toString().trim();
            String email = emailBox.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                Toast.makeText(this, "Enter your name and email", Toast.LENGTH_SHORT).show();
                return;
            }
            onSignedIn(FirebaseAuth.getInstance().signIn(name, email));
        });
        // This runs after status is assigned, because showUser writes to it; a null current user
        // shows the not-signed-in line.
        showUser(FirebaseAuth.getInstance().getCurrentUser());
    }

    protected String getButtonText() {
        return "Sign in";
    }

    protected void onSignedIn(FirebaseUser user) {
        showUser(user);
        // The empty default makes a missing KEY_NAME count the same as an empty one.
        if (getSharedPreferences(PhoneNumberActivity.USER_PREF, Context.MODE_PRIVATE).getString(PhoneNumberActivity.KEY_NAME, "").isEmpty()) {
            startActivity(new Intent(this, PhoneNumberActivity.class));
            finish();
        }
    }

    private void showUser(FirebaseUser user) {
        status.setText(user == null ? "Not signed in" : "Signed in as " + user.getDisplayName() + " (" + user.getEmail() + ")");
    }
}

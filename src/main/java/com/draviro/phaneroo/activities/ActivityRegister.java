/*
 * Displays the signed-in Firebase user's display name and email with a "Signed In" label, or opens
 * Fbase_RegisterActivity when nobody is signed in.
 */
package com.draviro.phaneroo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.authentication.Fbase_RegisterActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ActivityRegister extends AppCompatActivity {

    String mUsername;
    String mPhotoUrl;
    String mEmailAddress;
    TextView firstname;
    TextView lastname;
    TextView sign;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private String TAG = ActivityRegister.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        firstname = (TextView) findViewById(R.id.fn);
        lastname = (TextView) findViewById(R.id.ln);
        sign = (TextView) findViewById(R.id.sn);

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();


        // This activity is not finished, so returning from registration shows it again with its
        // views left as the layout defines them; onCreate does not rerun to fill them.
        if (mFirebaseUser == null) {
            startActivity(new Intent(this, Fbase_RegisterActivity.class));
        } else {
            mUsername = mFirebaseUser.getDisplayName();
            // Users without a profile photo have no photo URL
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = (mFirebaseUser.getPhotoUrl()).toString();
            }
            mEmailAddress = mFirebaseUser.getEmail();

            firstname.setText(mUsername);
            // The view bound as lastname shows the email address.
            lastname.setText(mEmailAddress);
            sign.setText("Signed In");

        }

    }
}

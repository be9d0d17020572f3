/*
 * Collects a profile from text fields and six spinners and uploads it as a new Firestore document.
 * Every value passes through the SharedPreferences file named by USER_PREF. Each spinner writes
 * its key as soon as an item is selected. The continue button writes the text fields, then one
 * second later reads all twelve keys back into a map and adds it to the "user_profiles"
 * collection. The button also immediately starts the next screen, chosen by whether a Firebase
 * user was signed in when this screen was created, and finishes this one. The button's visibility
 * follows the phone number's length through passwordWatcher.
 */
package com.draviro.phaneroo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.authentication.Fbase_RegisterActivity;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberActivity extends AppCompatActivity {

    private FirebaseAuth mFirebaseAuth;
    /**
     * Read once in onCreate; the later null check on the button uses this snapshot, not a fresh
     * lookup.
     */
    private FirebaseUser mFirebaseUser;
    private Button register;
    private EditText fname, residence, phoneNumber, date_joined;
    private TextView textView, email, country, delete;
    private FirebaseFirestore db;
    private Spinner marital, age, gender, p_department, s_department;
    /**
     * Shared store for all profile values: the spinner listeners and the button both write here,
     * and the delayed upload reads only from here, so the keys used by writers and by the map must
     * match.
     */
    private SharedPreferences sp;
    public static final String USER_PREF = "USER_PREF";

    /**
     * Keys inside USER_PREF; every value is stored as a string, and a key never written before the
     * upload is sent as an empty string.
     */
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_EMAIL = "KEY_EMAIL";
    public static final String KEY_COUNTRY = "KEY_COUNTRY";
    public static final String KEY_RESIDENCE = "KEY_RESIDENCE";
    public static final String KEY_GENDER = "KEY_GENDER";
    public static final String KEY_AGE = "KEY_AGE";
    public static final String KEY_MARITAL = "KEY_MARITAL";
    public static final String KEY_DATE_JOINED = "KEY_DATE_JOINED";
    public static final String KEY_AFFILIATION = "KEY_AFFILIATION";
    public static final String KEY_DEPARTMENT = "KEY_DEPARTMENT";
    public static final String KEY_S_DEPARTMENT = "KEY_S_DEPARTMENT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_);

        // Opened before any listener is registered, since the spinner and button callbacks all use
        // sp.
        sp = getSharedPreferences(USER_PREF, MODE_PRIVATE);

        age = (Spinner) findViewById(R.id.age);
        gender = (Spinner) findViewById(R.id.gender);
        marital = (Spinner) findViewById(R.id.marital_status);
        p_department = (Spinner) findViewById(R.id.department_primary);
        s_department = (Spinner) findViewById(R.id.secondary_department);
        Spinner affiliation = (Spinner) findViewById(R.id.affiliation);

        //Firebase
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        db = FirebaseFirestore.getInstance();

        register = (Button) findViewById(R.id.continue_to_register);

        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        fname = (EditText) findViewById(R.id.fname);

        email = (TextView) findViewById(R.id.email);
        country = (TextView) findViewById(R.id.country);
        residence = (EditText) findViewById(R.id.residence);
        date_joined = (EditText) findViewById(R.id.date_joined);

        textView = findViewById(R.id.passwordHint);
        // Hidden until the phone number is edited; passwordWatcher then toggles it.
        textView.setVisibility(View.GONE);

        // Initial button state: shown only when residence is filled and at least one of phone
        // number or name is filled. For example, phone "0712" with an empty residence leaves it
        // invisible, with its layout space still reserved. After the first phone edit the watcher
        // takes over and switches between GONE and VISIBLE.
        if ((!phoneNumber.getText().toString().isEmpty() || !fname.getText().toString().isEmpty()) && !residence.getText().toString().isEmpty()) {
            register.setVisibility(View.VISIBLE);
        } else {
            register.setVisibility(View.INVISIBLE);
        }

        // Only phone number edits are watched; changes to name or residence do not re-evaluate the
        // button.
        phoneNumber.addTextChangedListener(passwordWatcher);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the six text values are written here; the spinner keys were already stored
                // by their own listeners.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_NAME, fname.getText().toString());
                editor.putString(KEY_PHONE, phoneNumber.getText().toString());
                editor.putString(KEY_EMAIL, email.getText().toString());
                editor.putString(KEY_COUNTRY, country.getText().toString());
                editor.putString(KEY_RESIDENCE, residence.getText().toString());
                editor.putString(KEY_DATE_JOINED, date_joined.getText().toString());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the delayed reads below see these values.
                editor.apply();

                // Delays the upload by 1000 ms on the current (main) thread's looper; the
                // navigation below is not delayed and runs before it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The field names in the uploaded document differ from the preference
                            // keys. Each value is read with "" as its default, so, for example, a
                            // gender never selected uploads as "Gender": "".
                            Map<String, Object> map = new HashMap<>();
                            map.put("Fullname", sp.getString(KEY_NAME,""));
                            map.put("PhoneNumber", sp.getString(KEY_PHONE,""));
                            map.put("Email", sp.getString(KEY_EMAIL,""));
                            map.put("Country", sp.getString(KEY_COUNTRY,""));
                            map.put("Residence", sp.getString(KEY_RESIDENCE,""));
                            map.put("Gender", sp.getString(KEY_GENDER,""));
                            map.put("Age", sp.getString(KEY_AGE,""));
                            map.put("Marital status", sp.getString(KEY_MARITAL,""));
                            map.put("Date joined", sp.getString(KEY_DATE_JOINED,""));
                            map.put("Affiliation", sp.getString(KEY_AFFILIATION,""));
                            map.put("Primary department", sp.getString(KEY_DEPARTMENT,""));
                            map.put("Secondary Department", sp.getString(KEY_S_DEPARTMENT,""));

                            db.collection("user_profiles")
                                    .add(map)
                                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                        @Override
                                        public void onSuccess(DocumentReference documentReference) {
                                            // The generated ID is only logged, not kept.
                                            Log.d("", "DocumentSnapshot added with ID: " + documentReference.getId());
                                            Toast.makeText(PhoneNumberActivity.this, "Uploaded", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // A failure is logged and the user told.
                                            Log.w("", "Error adding document", e);
                                            Toast.makeText(PhoneNumberActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

                // Runs right after scheduling the upload, without waiting for it. A null user from
                // onCreate leads to the register screen, and a signed-in user leads to
                // GoogleSignInActivity; either way this activity finishes.
                if (mFirebaseUser == null) {
                    startActivity(new Intent(PhoneNumberActivity.this, Fbase_RegisterActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(PhoneNumberActivity.this, GoogleSignInActivity.class));
                    finish();
                }
            }
        });

        // The secondary choices are the primary list minus "Pastors". The stored value is the item
        // text, not its position, so editing these strings changes what is uploaded.
        String[] s_departments_items = new String[] {"None", "Administration", "Welfare", "Security", "PPM", "IT", "Ushers",
                "Manifest", "Production", "Finance", "Choir", "Setup", "Missions", "Children's ministry", "Dance",
                "Marketing","Registration"};
        ArrayAdapter<String> s_departments_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, s_departments_items);
        s_departments_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_department.setAdapter(s_departments_adapter);
        s_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The item at the chosen position is turned into its text and overwrites
                // KEY_S_DEPARTMENT; each spinner below repeats this pattern with its own key.
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_S_DEPARTMENT, item);
                editor.apply();
            }

            // Nothing is stored when the selection is cleared, so the last stored value remains.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        String[] p_departments_items = new String[] {"None", "Pastors", "Administration", "Welfare", "Security", "PPM", "IT",
                "Ushers", "Manifest", "Production", "Finance", "Choir", "Setup", "Missions", "Children's ministry", "Dance",
                "Marketing","Registration"};
        ArrayAdapter<String> p_departments_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, p_departments_items);
        p_departments_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        p_department.setAdapter(p_departments_adapter);
        p_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_DEPARTMENT, item);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Marital, gender and age have no "None" entry, so any value their listeners store is one
        // of these labels.
        String[] marital_items = new String[] {"Married", "Engaged", "Single" };
        ArrayAdapter<String> marital_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, marital_items);
        marital_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marital.setAdapter(marital_adapter);
        marital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_MARITAL, item);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        String[] gender_items = new String[] {"Male", "Female" };
        ArrayAdapter<String> gender_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, gender_items);
        gender_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(gender_adapter);
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_GENDER, item);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Age is stored as a range label such as "26-35", not as a number.
        String[] age_items = new String[] {"Below 18", "18-25", "26-35", "36-45", "46-55", "56+"};
        ArrayAdapter<String> age_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, age_items);
        age_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        age.setAdapter(age_adapter);
        age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_AGE, item);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Unlike the other spinners, affiliation is held only in a local variable; its value
        // reaches the upload solely through KEY_AFFILIATION.
        String[] affiliation_items = new String[] { "None", "Submitted", "Not Submitted", "Visitor", "Other" };
        ArrayAdapter<String> affiliation_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, affiliation_items);
        affiliation_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        affiliation.setAdapter(affiliation_adapter);
        affiliation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = String.valueOf(parent.getItemAtPosition(pos));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_AFFILIATION, item);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    /**
     * Attached to phoneNumber in onCreate; it drives both the passwordHint view (textView) and the
     * continue button.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit shows the hint first; afterTextChanged then decides the final state.
            textView.setVisibility(View.VISIBLE);
        }
        public void afterTextChanged(Editable s) {
            // Exactly 12 characters hides the hint and shows the button. Any other length, shorter
            // or longer (for example 11 or 13), shows the hint and removes the button with GONE.
            // Characters are counted as typed, including spaces or a leading "+".
            if (s.length() == 12) {
                textView.setVisibility(View.GONE);
                register.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                register.setVisibility(View.GONE);
            }
        }
    };

}

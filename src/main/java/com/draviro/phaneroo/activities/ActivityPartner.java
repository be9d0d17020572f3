/*
 * Collects a giving form and posts it to the server's pay endpoint with Volley. onCreate records
 * analytics screen views through trackers cached by getTracker, shows a non-cancelable dialog
 * offering Mobile Money on this form or an external giving page, binds the form views, and
 * prefills them from the signed-in Firebase user and then from the "Login" preferences. The button
 * handler validates the fields in two stages and, when every check passes, calls SendData, which
 * shows the progress bar, builds the POST parameters from trimmed field text and hides the bar
 * again in whichever Volley listener runs. Save and SendData read the view fields, so they work
 * only after onCreate has bound them.
 */
package com.draviro.phaneroo.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.authentication.Fbase_RegisterActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ActivityPartner extends AppCompatActivity implements AdapterView.OnItemSelectedListener, TextWatcher {

    // partner URL
    private static final String partner_URL = ApiClient.getBaseUrl() + "v1/pay";
    /**
     * Passed to singleUse below; the showcase library remembers this ID, so the hint over the
     * submit button appears only the first time for this ID.
     */
    private static final String SHOWCASE_ID = "2";
    private static final String TAG = "SharedPreferences";
    // Determines the sex of the user
    Boolean sex = true;
    int selected;
    String username;
    /**
     * Save writes through this field; onCreate reads the "Login" preferences through a separate
     * local variable of the same name, not through this field.
     */
    SharedPreferences sharedpreferences;
    ProgressBar mProgressBar;
    // Form Data
    private EditText firstnameBox, emailBox, comment, phoneBox, amountBox, reasonBox;
    /**
     * getParams uses these constants as the POST parameter names, so renaming one changes the
     * request body the server receives.
     */
    public static final String KEY_firstname = "first_name";
    public static final String KEY_lastname  = "last_name";
    public static final String KEY_email = "email";
    public static final String KEY_phoneNo = "phone_number";
    public static final String KEY_amount = "amount";
    public static final String KEY_reason = "purpose";
    public static final String KEY_comment = "comment";
    public static final String mypreference = "mypref";
    /**
     * Keys under which Save stores the name and email text.
     */
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";

    // Analytics
    private static final String PROPERTY_ID = "UA-00000000-0";
    private TextView morePayment;
    private RequestQueue requestQueue;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private FirebaseAnalytics mFirebaseAnalytics;

    Button partnerBtn;
    private Tracker tracker;

    /**
     * Define a Tracker.
     *
     * @return Tracker.
     */
    synchronized Tracker getTracker(TrackerName appTracker) {

        if (!mTrackers.containsKey(appTracker)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;


            if (appTracker == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else
                t = analytics.newTracker(R.xml.global_tracker);

            mTrackers.put(appTracker, t);

        }

        return mTrackers.get(appTracker);
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Initialized when the activity object is constructed, before onCreate runs, so getTracker can
     * use it even though it is declared after that method.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);

        mProgressBar= (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until SendData shows it; both Volley listeners hide it again.
        mProgressBar.setVisibility(View.INVISIBLE);

        // Set a custom key
        FirebaseCrashlytics.getInstance().setCustomKey("key", "ActivityPartner");


        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);



        //GOogle Analytics
        GoogleAnalytics.getInstance(ActivityPartner.this).newTracker(PROPERTY_ID);
        GoogleAnalytics.getInstance(ActivityPartner.this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        // Fetches the cached APP_TRACKER and sends one screen view named "Partner Screen".
        tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName("Partner Screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());


        // Non-cancelable, so back or an outside tap cannot dismiss it and the user must choose a
        // button. Mobile Money keeps the form open with a balance reminder; the other option opens
        // a web page and leaves this activity underneath.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Online Giving");
        alertDialogBuilder
                .setMessage("Please Choose Your Preferable Giving Option")
                .setCancelable(false)
                .setPositiveButton("Mobile Money", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Snackbar.make(findViewById(R.id.coordinatorLayout), "Ensure First that you have enough Money on your MM Account before Approving Payment", Snackbar.LENGTH_INDEFINITE)
                                .setAction("GOT IT", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();



                    }
                })
                .setNegativeButton("Other Payment Options",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Open the web giving page
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://giving.example/pay"));

                        // A chooser with a null title lets the user pick which app views the page.
                        startActivity(Intent.createChooser(intent, null));

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


        //Analytics

        // Get tracker
        GoogleAnalytics.getInstance(ActivityPartner.this).newTracker(PROPERTY_ID);
        GoogleAnalytics.getInstance(ActivityPartner.this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        // getTracker returns the same cached instance as above, so this renames the screen to
        // "Partner" and sends a second view hit within one onCreate.
        tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName("Partner");
        tracker.send(new HitBuilders.AppViewBuilder().build());



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // Initializing form fields
        firstnameBox = (EditText) findViewById(R.id.partner_fullname);
        phoneBox = (EditText) findViewById(R.id.partner_phone);
        emailBox = (EditText) findViewById(R.id.partner_email);
        comment = (EditText) findViewById(R.id.comment);
        // Runs once on whatever text the layout supplies; text typed afterwards is not lowercased
        // here.
        comment.setText(comment.getText().toString().toLowerCase());


        amountBox= (EditText) findViewById(R.id.amount);
        reasonBox = (EditText) findViewById(R.id.reason);



        // Autofill the country code
        phoneBox.setText("256");

        // Without a signed-in user the name and email fields stay empty and an indefinite snackbar
        // offers registration; with one, the display name and email are copied into the form.
        if (mFirebaseUser == null) {

            //Snackbar Mechanism
            Snackbar.make(findViewById(R.id.coordinatorLayout2), "Ensure to Register",Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(Color.parseColor("#91C73D"))
                    .setAction("REGISTER", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(ActivityPartner.this, Fbase_RegisterActivity.class));

                        }
                    })
                    .show();


        } else {
            firstnameBox.setText(mFirebaseUser.getDisplayName());

            emailBox.setText(mFirebaseUser.getEmail());


        }



        // Initiating Local Login
        SharedPreferences sharedpreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);

        // A non-null "text" value marks a local login; its "username" value, or the literal
        // "username" if that key is missing, then overwrites the name field and replaces the
        // Firebase display name set just above.
        String text = sharedpreferences.getString("text",null);

        if (text!= null){

            String myText = sharedpreferences.getString("username", "username");
            firstnameBox.setText(myText);

        }

        reasonBox.setText(reasonBox.getText().toString().toLowerCase());


        //initializing button and onclick listener
        partnerBtn = (Button) findViewById(R.id.btnPartner);
        // Appears after a 500 ms delay, and singleUse keeps it from showing again once dismissed.
        new MaterialShowcaseView.Builder(this)
                .setTarget(partnerBtn)
                .setDismissText("GOT IT")
                .setContentText("Ensure that there is enough Money On Your MM As Entered on Amount before Approving")
                .setDelay(500)
                .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                .show();

        partnerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The registration snackbar does not return early, so validation and submission
                // below still run for a user who is not signed in.
                if (mFirebaseUser == null) {

                    //Snackbar Mechanism
                    Snackbar.make(findViewById(R.id.coordinatorLayout2), "Ensure to Register",Snackbar.LENGTH_INDEFINITE)
                            .setActionTextColor(Color.parseColor("#91C73D"))
                            .setAction("REGISTER", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(ActivityPartner.this, Fbase_RegisterActivity.class));

                                }
                            })
                            .show();


                }


                //Validation of the users Data Input
                int flag = 0;


                //Validation of the Users Data
                if (firstnameBox.getText().toString().length() == 0) {
                    firstnameBox.setError("Full Name is required!");
                    flag = 1;
                }


                if (phoneBox.getText().toString().length() == 0 && phoneBox.getText().toString().length() == 0) {
                    phoneBox.setError("Phone Number Required!");
                    flag = 1;
                }


                if (amountBox.getText().toString().length() == 0 && amountBox.getText().toString().length() == 0) {
                    amountBox.setError("Amount is required!");
                    flag = 1;
                }

                if (reasonBox.getText().toString().length() == 0 && reasonBox.getText().toString().length() == 0) {
                    reasonBox.setError("Reason is required!");
                    flag= 1;
                }

                // Holds untrimmed text, whereas SendData sends trimmed values. The checks below
                // run only when no field was empty, go in order, and stop at the first failure.
                String amountBoxValue = amountBox.getText().toString();
                if (flag == 0) {

                    // Accepts exactly 12 characters: "256771234567" passes, while "0771234567" (10
                    // characters) fails and shows the prefix hint.
                    if (phoneBox.length() < 12 || phoneBox.length() > 12) {
                        phoneBox.setError("Check MM Phone Number Validity ");
                        Snackbar.make(findViewById(R.id.coordinatorLayout2), "(256) replaces the first (0)  ,Ensure its a Valid MM number 12 digits", Snackbar.LENGTH_INDEFINITE)
                                .setActionTextColor(Color.parseColor("#91C73D"))
                                .setAction("GOT IT", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();

                        phoneBox.requestFocus();
                    }
                   else if (amountBoxValue.startsWith("0")) {
                        amountBox.setError("Amount Value should begin with a Number but not a 0 ");
                        amountBox.requestFocus();
                    }

                    else if (amountBox.length() < 4) {
                        amountBox.setError("Amount Value should be atleast a 4 digit figure");
                        amountBox.requestFocus();
                              }

                    else {

                        username = firstnameBox.getText().toString();
                        SendData();
                    }

                }
            }
        });

    }

    /**
     * Stores the current name and email text under the Name and Email keys; apply updates the
     * in-memory preferences at once and writes to disk asynchronously.
     */
    public void Save(){
        String n  = firstnameBox.getText().toString();
        String e  = emailBox.getText().toString();

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString(Name, n);
        editor.putString(Email, e);

        editor.apply();



    }

    /**
     * Captures trimmed field text into final locals that the anonymous request reads later, when
     * Volley calls getParams to build the form-encoded body. The request is only queued here; its
     * listeners run on the main thread afterwards and each hides the progress bar.
     */
    public void SendData() {

        mProgressBar.setVisibility(View.VISIBLE);
        final String firstname = firstnameBox.getText().toString().trim();
        final String phoneNo = phoneBox.getText().toString().trim();
        final String email = emailBox.getText().toString().trim();
        final String reason = reasonBox.getText().toString().trim();
        final String amount = amountBox.getText().toString().trim();
        final String commentt = comment.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, partner_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(ActivityPartner.this, "Processing Payment ", Toast.LENGTH_LONG).show();
                        Log.d("success message", response);

                        // Shows the server's response body verbatim in an indefinite snackbar.
                        Snackbar.make(findViewById(R.id.coordinatorLayout2), response,Snackbar.LENGTH_INDEFINITE)
                                .setActionTextColor(Color.parseColor("#91C73D"))
                                .setAction("GOT IT", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();
                        mProgressBar.setVisibility(View.INVISIBLE);



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mProgressBar.setVisibility(View.INVISIBLE);
                        Log.d("VOLLEY ERROR", error.toString());

                        // Every Volley failure, whether a timeout, an error status from the server
                        // or no connectivity, shows this same message; only the log records the
                        // actual error.
                        Snackbar.make(findViewById(R.id.coordinatorLayout2), "No Internet Connection!",Snackbar.LENGTH_INDEFINITE)
                                .setActionTextColor(Color.parseColor("#91C73D"))
                                .setAction("GOT IT", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();



                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put(KEY_firstname, firstname);
                // The form has a single full-name field, so a fixed "." is sent as the last name.
                params.put(KEY_lastname, ".");
                params.put(KEY_phoneNo, phoneNo);
                params.put(KEY_email, email);
                params.put(KEY_amount, amount);
                params.put(KEY_reason, reason);
                params.put(KEY_comment, commentt);


                return params;
            }
        };

        // One queue serves every submit of this screen
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The queue is created on the first submit, with this activity as its context.
        requestQueue.add(stringRequest);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        this.selected = position;

        // here you can take a decision by selected item position
        if(selected == 0) {
            sex= true;
        }

        if(selected == 1){
            sex= false;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}

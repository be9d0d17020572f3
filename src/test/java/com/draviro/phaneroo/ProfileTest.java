/*
 * Drives a new user through the app from start to finish under Robolectric. The user signs in on
 * the Google sign-in screen's form, fills and submits the phone-number profile form, then
 * generates a QR code and reads it back on the scan screen. Each step builds a fresh activity and
 * checks which activity it starts next. So the steps share only the Firebase signed-in user, the
 * Firestore "user_profiles" collection, the "USER_PREF" preferences and the image written to
 * external storage. The order matters: the profile fragment is shown before the QR code exists and
 * again after it is saved.
 */
package com.draviro.phaneroo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviro.phaneroo.activities.FirstActivity;
import com.draviro.phaneroo.activities.GenerateQrCodeActivity;
import com.draviro.phaneroo.activities.PhoneNumberActivity;
import com.draviro.phaneroo.activities.ScanQrCodeActivity;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.draviro.phaneroo.fragments.ProfileFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * The Robolectric application, used here to read the "USER_PREF" shared preferences that the
     * QR screen writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the local API for the test and signs out, so the sign-in screen begins with no
        // user and creates one from the typed name and email.
        TestSupport.startApi();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * setText fires the field's text watchers, which is how typing a phone number shows or hides
     * the register button below.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newUserSignsInFillsTheProfileAndItsQrCodeScansBack() throws Exception {
        GoogleSignInActivity signIn = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        // The sign-in screen builds its form in code: the first child of the content view is a
        // LinearLayout whose children 1 and 2 are the name and email fields and child 3 the
        // button.
        LinearLayout form = (LinearLayout) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Grace Namu");
        ((EditText) form.getChildAt(2)).setText("grace@example.org");
        form.getChildAt(3).performClick();
        // The click signs the user in at once, since the display name is read right after it with
        // no waiting.
        assertEquals("Grace Namu", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        PhoneNumberActivity profile = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        Button register = profile.findViewById(R.id.continue_to_register);
        // A number starting with 0 leaves the register button hidden, while the same number
        // written with the 256 country code shows it.
        type(profile, R.id.phoneNumber, "0712345678");
        assertEquals(View.GONE, register.getVisibility());
        type(profile, R.id.phoneNumber, "256712345678");
        assertEquals(View.VISIBLE, register.getVisibility());
        type(profile, R.id.fname, "Grace Namu");
        type(profile, R.id.email, "grace@example.org");
        type(profile, R.id.country, "Uganda");
        type(profile, R.id.residence, "Ntinda");
        type(profile, R.id.date_joined, "2019");
        // Counting the documents first lets the wait below look for exactly one new document,
        // whatever earlier runs left in the collection.
        int before = FirebaseFirestore.getInstance().collection("user_profiles").documents().size();
        register.performClick();
        // The register click starts the sign-in screen straight away, but the Firestore write
        // finishes later, hence the wait.
        assertEquals(GoogleSignInActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.waitFor(() -> FirebaseFirestore.getInstance().collection("user_profiles").documents().size() == before + 1));
        List<DocumentReference> docs = FirebaseFirestore.getInstance().collection("user_profiles").documents();
        // The newest profile is the last document; it keeps the typed number under "PhoneNumber"
        // and has 12 fields in all.
        assertEquals("256712345678", docs.get(docs.size() - 1).getData().get("PhoneNumber"));
        assertEquals(12, docs.get(docs.size() - 1).getData().size());

        // the profile screen sends a user without a saved QR code to the profile form
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(showProfile()).getNextStartedActivity().getComponent().getClassName());

        // The first screen's scan button opens the scan screen without any other setup.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.firstActivityScanButton).performClick();
        assertEquals(ScanQrCodeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The external storage directory is created first so the generate screen has somewhere to
        // write img.jpg.
        Environment.getExternalStorageDirectory().mkdirs();
        GenerateQrCodeActivity generate = Robolectric.buildActivity(GenerateQrCodeActivity.class).setup().get();
        generate.findViewById(R.id.generateQrCodeButton).performClick();
        // Gives the work posted by the generate click time to write the image before the file is
        // checked.
        TestSupport.idleFor(1_200);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "img.jpg").isFile());
        // KEY_SCAN set to "1" marks the QR code as saved; the second showProfile call below
        // depends on it.
        assertEquals("1", app.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("KEY_SCAN", ""));
        // the viewer gets the saved image as content it may read, not as a file
        android.content.Intent viewer = shadowOf(generate).getNextStartedActivity();
        assertEquals("content", viewer.getData().getScheme());

        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        // The scan screen shows the decoded profile as the first view of its content, one field
        // per line in form order: name, phone, email, country, residence. startsWith leaves room
        // for the lines after those.
        String shown = ((TextView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("Grace Namu\n256712345678\ngrace@example.org\nUganda\nNtinda\n"));

        // with the QR code saved, the profile screen shows the saved profile and the QR image
        Activity host = showProfile();
        // Only the name, phone number and residence are shown as text on the profile screen.
        assertEquals(List.of("Grace Namu", "256712345678", "Ntinda"), TestSupport.texts(host.findViewById(android.R.id.content)));
        assertTrue(host.findViewById(R.id.profImg).isShown());
        // The same image id is looked up in the latest dialog, which must be showing a QR bitmap
        // wider than 100 pixels.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.profImg);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 100);
    }

    /**
     * Hosts ProfileFragment in a plain Activity through the framework fragment manager. commitNow
     * attaches it synchronously, so its views and any activity it starts can be checked as soon as
     * this returns.
     */
    private static Activity showProfile() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, ProfileFragment.newInstance()).commitNow();
        return host;
    }
}

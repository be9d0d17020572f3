/*
 * Robolectric tests for the main screen. They cover the bottom menu icons driving a six-page
 * ViewPager, the sync account and the one-time tour, the remote-config update dialog, the sign-in
 * routes, and the giving form with its checks. Remote config is read from a properties file named
 * by the phaneroo.remoteconfig system property, which is cleared after each test. Helpers build a
 * fresh MainActivity and idle so delayed UI is in place before checks. Shared preferences and
 * accounts written during a test carry over to the activities built later in it, which the tour
 * and profile tests rely on.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.draviro.phaneroo.activities.ActivityPartner;
import com.draviro.phaneroo.activities.FirstActivity;
import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.authentication.Fbase_RegisterActivity;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void tearDown() {
        // Cleared so the next test falls back to the default remote config.
        System.clearProperty("phaneroo.remoteconfig");
    }

    /**
     * The 700 ms idle lets work posted with a delay at start, such as the tour, appear before the
     * caller looks.
     */
    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(700);
        return activity;
    }

    /**
     * Returns the resource id the icon's drawable was created from, so icons are compared by
     * resource rather than by bitmap.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menuIconMovesThePagerAndHighlightsOnlyThatIcon() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        activity.findViewById(R.id.menu_devotional).performClick();
        TestSupport.idleFor(300);
        // The devotional page is pager index 2, and its icon switches to the pressed drawable.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.menu_ic_devotional_pressed, drawableRes(activity.findViewById(R.id.menu_devotional)));
        activity.findViewById(R.id.menu_location).performClick();
        TestSupport.idleFor(300);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.updates, drawableRes(activity.findViewById(R.id.menu_location)));
        // Moving to the location page, index 3, gives that icon its own drawable and returns the
        // devotional icon to its plain one.
        assertEquals(R.drawable.menu_ic_devotionals, drawableRes(activity.findViewById(R.id.menu_devotional)));

        // the page chosen outlives the activity's recreation
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.menu_location).performClick();
        TestSupport.idleFor(300);
        controller.recreate();
        TestSupport.idleFor(300);
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void startAddsTheSyncAccountAndShowsTheTourOnce() throws Exception {
        MainActivity activity = start();
        // start() registered an account of the app's own type, named "Daily Devotionals", with a
        // periodic sync on the content authority.
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.draviro.phaneroo");
        assertEquals("Daily Devotionals", accounts[0].name);
        assertFalse(ContentResolver.getPeriodicSyncs(accounts[0], app.getString(R.string.content_authority)).isEmpty());
        // The first tour step shows one of two texts.
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("You Can Read Daily Devotionals") ||
                TestSupport.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("You Can Now Listen")));
        // a cancelled permission request brings an empty result
        activity.onRequestPermissionsResult(9000, new String[0], new int[0]);
        // Five presses of GOT IT walk the tour to its end. Each press must find the button, or
        // clickText returns false.
        for (int step = 0; step < 5; step++) {
            assertTrue(clickText(activity.getWindow().getDecorView(), "GOT IT"));
            TestSupport.idleFor(700);
        }
        MainActivity again = start();
        // A fresh start shows no tour, because finishing it was remembered.
        assertFalse(TestSupport.texts(again.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("You Can Now Listen")));
    }

    @Test
    public void updateDialogShowsOnlyWhenRemoteConfigNamesANewerVersion() throws Exception {
        File settings = File.createTempFile("remote-config", ".properties");
        System.setProperty("phaneroo.remoteconfig", settings.getPath());
        // Version 2.3.66 brings no dialog and 2.4.0 does, so a dialog appears only for a version
        // the app treats as newer.
        Files.write(settings.toPath(), "force_update_required=true\nforce_update_current_version=2.3.66\n".getBytes());
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Files.write(settings.toPath(), "force_update_required=true\nforce_update_current_version=2.4.0\nforce_update_store_url=https://store.example/app\n".getBytes());
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        // The positive button starts an intent whose data is the store URL from the config.
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signedOutHomeOffersRegistration() throws Exception {
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        assertTrue(TestSupport.texts(decor).contains("Ensure to Register to be able to Give"));
        // Here the click result is not asserted; the started activity check below covers it.
        clickText(decor, "REGISTER");
        assertEquals(GoogleSignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth-first and clicks the first TextView, which includes buttons,
     * whose text equals the given text exactly. It returns performClick's result, which is true
     * only if a click listener ran, or false when nothing matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aboutPageLeadsToTheGivingForm() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_aboutus).performClick();
        TestSupport.idleFor(300);
        assertTrue(clickText(activity.getWindow().getDecorView(), "Give to the Ministry"));
        assertEquals(ActivityPartner.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void givingFormRefusesAShortPhoneAndSendsACompleteForm() throws Exception {
        ActivityPartner activity = Robolectric.buildActivity(ActivityPartner.class).setup().get();
        // A dialog shown when the form opens is dismissed first, so the form's button can be
        // reached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.partner_fullname)).setText("Grace Namu");
        ((EditText) activity.findViewById(R.id.partner_phone)).setText("0712345678");
        ((EditText) activity.findViewById(R.id.amount)).setText("50000");
        ((EditText) activity.findViewById(R.id.reason)).setText("tithe");
        activity.findViewById(R.id.btnPartner).performClick();
        // A ten-digit phone number starting with 0 is rejected with a field error. The
        // 256-prefixed number set next is accepted.
        assertNotNull(((EditText) activity.findViewById(R.id.partner_phone)).getError());
        ((EditText) activity.findViewById(R.id.partner_phone)).setText("256712345678");
        // Both "0500" and "500" are refused. The error is cleared before each click, so any error
        // found comes from that click.
        for (String refused : new String[]{"0500", "500"}) {
            EditText amount = activity.findViewById(R.id.amount);
            amount.setText(refused);
            amount.setError(null);
            activity.findViewById(R.id.btnPartner).performClick();
            assertNotNull(amount.getError());
        }
        ((EditText) activity.findViewById(R.id.amount)).setText("50000");
        activity.findViewById(R.id.btnPartner).performClick();
        // The confirmation includes the amount, the reason and the phone number from the form.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(activity.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("Payment request of UGX 50000 for tithe sent to 256712345678"))));
    }

    @Test
    public void registeringFromTheGivingFormFillsItsName() throws Exception {
        Fbase_RegisterActivity register = Robolectric.buildActivity(Fbase_RegisterActivity.class).setup().get();
        // The form has no view ids; it is the content's first child, with name at index 1, email
        // at 2 and the submit button at 3.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Grace Namu");
        ((EditText) form.getChildAt(2)).setText("grace@example.org");
        form.getChildAt(3).performClick();
        assertTrue(register.isFinishing());
        ActivityPartner activity = Robolectric.buildActivity(ActivityPartner.class).setup().get();
        // The giving form opened afterwards reads the registered name into its full-name field.
        assertEquals("Grace Namu", ((EditText) activity.findViewById(R.id.partner_fullname)).getText().toString());
    }

    @Test
    public void morePagePicksTheProfileScreenFromUserPrefs() throws Exception {
        // With no profile saved, the more page sends the user to sign-in.
        assertEquals(GoogleSignInActivity.class.getName(), openMorePage().getComponent().getClassName());
        app.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit().putString("KEY_NAME", "Grace").commit();
        // Once a name is saved, the more page opens FirstActivity instead.
        assertEquals(FirstActivity.class.getName(), openMorePage().getComponent().getClassName());
        app.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit().putString("KEY_SCAN", "1").commit();
        // With a scan value saved as well, no activity starts; a profile dialog is shown instead.
        assertNull(openMorePage());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.profImg));
    }

    private Intent openMorePage() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_more).performClick();
        TestSupport.idleFor(300);
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }
}

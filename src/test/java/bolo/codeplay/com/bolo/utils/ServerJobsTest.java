/*
 * Robolectric tests that drive Helper and two service classes against a local AppServer, started
 * before each test and stopped after it. The tests read and set the server's users, feedback and
 * update info directly. Each round trip is followed by Servers.await on a condition over stored
 * state rather than a fixed wait. dayPassed back-dates the stored sync and install times so that
 * Helper.checkAndUp runs its daily work. The update tests fetch the update JSON through
 * ManadatoryUpdateService and pass it to Helper.showUpdateAlert, then check the cancel flag stored
 * per version.
 */
package bolo.codeplay.com.bolo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.FeedbackService;
import bolo.codeplay.com.bolo.home.ManadatoryUpdateService;
import server.AppServer;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * A fresh server per test, so the first registered user in each test is expected under id 1.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    private static void dayPassed() {
        // One day plus one second before now. For example, now = 100,000,000 ms gives 100,000,000
        // − 86,400,000 − 1,000 = 13,600,000, which is strictly more than a day in the past.
        long dayAgo = new Date().getTime() - TimeUnit.DAYS.toMillis(1) - 1000;
        // The last-sync and install timestamps are both moved back together.
        Utility.updateData("SyncTime", dayAgo);
        Utility.updateData("InstallTime", dayAgo);
    }

    @Test
    public void dailySyncRegistersThenUpdates() throws Exception {
        dayPassed();
        PreferenceUtils.getInstance().putPreference("login_number", "9876543210");
        // First sync with a number but no country code: the awaited id shows that the server
        // registered the user and the app stored the returned id.
        Helper.checkAndUp();
        Servers.await(() -> PreferenceUtils.getInstance().getInt("id") == 1);
        assertEquals(1, PreferenceUtils.getInstance().getInt("id"));
        assertEquals(1, server.users.get(1).get("du").getAsInt());
        // The phone field is empty here because only the bare number is stored; once the country
        // code is added it becomes the code joined to the number.
        assertEquals("", server.users.get(1).get("p").getAsString());
        assertEquals(92, server.users.get(1).get("av").getAsInt());
        long syncTime = PreferenceUtils.getInstance().getLong("SyncTime");
        // SyncTime is refreshed to within a minute of now, and the next call relies on this.
        assertTrue(new Date().getTime() - syncTime < 60000);

        PreferenceUtils.getInstance().putPreference("login_country_code", "91");
        Helper.checkAndUp();
        // Called again without dayPassed, checkAndUp sends no update: no i field appears, even
        // though the country code changed.
        assertFalse(server.users.get(1).has("i"));

        dayPassed();
        Helper.checkAndUp();
        // After another back-dated day, the same user gets the update instead of a second user
        // being registered.
        Servers.await(() -> server.users.get(1).has("i"));
        assertEquals(1, server.users.size());
        assertEquals(1, server.users.get(1).get("i").getAsInt());
        assertEquals("+919876543210", server.users.get(1).get("p").getAsString());
    }

    @Test
    public void feedbackFormKeepsInputUntilFilledThenIsStored() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda record the submitted JSON; it stays null while the
        // form refuses to submit.
        JSONObject[] submitted = new JSONObject[1];
        Helper.openFeedBackForm(activity, json -> submitted[0] = json);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Asha");
        // With only the name filled, submit shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please fill all the field", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(submitted[0]);

        ((EditText) dialog.findViewById(R.id.email)).setText("asha@example.org");
        ((EditText) dialog.findViewById(R.id.comment)).setText("Nice app");
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Nice app", submitted[0].getString("comment"));
        // The unfilled suggestion is sent as NA, and the email and name are also saved to
        // preferences under e and n.
        assertEquals("NA", submitted[0].getString("suggestion"));
        assertEquals(Utility.getDeviceName(), submitted[0].getString("device"));
        assertEquals("asha@example.org", PreferenceUtils.getInstance().getString("e"));
        assertEquals("Asha", PreferenceUtils.getInstance().getString("n"));

        // The captured JSON is sent separately with null as the third argument, so completion is
        // observed by polling the server's feedback list.
        new FeedbackService().sendFeedback(activity, submitted[0], null);
        Servers.await(() -> server.feedback.size() == 1);
        assertEquals("asha@example.org", server.feedback.get(0).get("email").getAsString());
    }

    /**
     * Calls the update service, waits until its callback has stored the raw response text, then
     * parses it; the model argument is ignored.
     */
    private JSONObject fetchUpdateInfo() throws Exception {
        String[] raw = new String[1];
        new ManadatoryUpdateService().manadatoryUpdate(BoloApplication.getApplication(), (model, response) -> raw[0] = response);
        Servers.await(() -> raw[0] != null);
        return new JSONObject(raw[0]);
    }

    @Test
    public void updatePromptOptionalThenMandatory() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JSONObject optional = fetchUpdateInfo();
        // The server's default update info reports version 93 and produces the cancelable prompt.
        assertEquals(93, optional.getInt("currentVersion"));
        Helper.showUpdateAlert(activity, optional);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling stores UPDATE_CANCEL plus the version as true, and a second showUpdateAlert
        // for the same version opens no new dialog.
        assertTrue(PreferenceUtils.getInstance().getBoolean(Constants.UPDATE_CANCEL + 93));
        Helper.showUpdateAlert(activity, optional);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        JsonObject info = new JsonObject();
        info.addProperty("isMandatoryUpdate", true);
        info.addProperty("url", "https://downloads.example.org/bolo.apk");
        info.addProperty("currentVersion", 94);
        info.addProperty("message", "Please update");
        // Replacing the server's update info with mandatory version 94 makes the next prompt
        // non-cancelable, with its negative button hidden.
        server.setUpdateInfo(info);
        Helper.showUpdateAlert(activity, fetchUpdateInfo());
        AlertDialog mandatory = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(mandatory).isCancelable());
        assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        mandatory.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://downloads.example.org/bolo.apk", opened.getDataString());
        // After the positive click opens the download URL, a different dialog is showing, so the
        // mandatory prompt does not simply go away.
        assertNotSame(mandatory, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void optionalUpdateOpensTheStore() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Helper.showUpdateAlert(activity, fetchUpdateInfo());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.bolo.callertheme", shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting the optional update opens the app's store page and also sets the version 93
        // cancel flag, the same flag that suppresses the prompt in the test above.
        assertTrue(PreferenceUtils.getInstance().getBoolean(Constants.UPDATE_CANCEL + 93));
    }
}

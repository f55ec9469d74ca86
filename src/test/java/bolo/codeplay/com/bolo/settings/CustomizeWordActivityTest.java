/*
 * Tests CustomizeWordActivity opened for the acceptTag keyword list. setUp grants RECORD_AUDIO,
 * clears the stored accept keywords and marks ads as not purchased. Clicking add_icn starts
 * listening. speak() plays one recognition round on the newest recogniser; the word is asked for
 * twice and then shown in a dialog for saving. The tests check BoloSingleTon's accept titles, the
 * list's item count, the word limit and how recogniser errors are reported.
 */
package bolo.codeplay.com.bolo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class CustomizeWordActivityTest {

    @Before
    public void setUp() {
        // RECORD_AUDIO is granted up front so no permission request stands between the add click
        // and the recogniser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the stored keywords removed, only the built-in list is left, a single "accept".
        PreferenceUtils.getInstance().removePreference("keywords_acceptTag");
        // Ads are marked not purchased, since the word limit depends on it.
        NewBillingSingleton.getInstance(RuntimeEnvironment.getApplication()).setAdsPurchaseByServer(false);
    }

    private static CustomizeWordActivity start() {
        // The "bolo_log" extra selects the keyword list, here acceptTag, which matches the
        // keywords_acceptTag preference cleared in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeWordActivity.class).putExtra("bolo_log", "acceptTag");
        return Robolectric.buildActivity(CustomizeWordActivity.class, intent).setup().get();
    }

    public static void speak(String word) {
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Ready-for-speech is fired before the results, as in a real recognition round, and the
        // idle then runs what the activity posts.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(word)));
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAddsByVoiceAndDeletesWords() {
        CustomizeWordActivity activity = start();
        RecyclerView words = activity.findViewById(R.id.world_list_rcv);
        assertEquals(1, words.getAdapter().getItemCount());

        activity.findViewById(R.id.add_icn).performClick();
        // the word is asked for twice, then shown for saving
        speak("pick up");
        speak("pick up");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("pick up", ((TextView) dialog.findViewById(R.id.word)).getText().toString());
        dialog.findViewById(R.id.save).performClick();
        // The new word is appended after the built-in "accept".
        assertEquals(Arrays.asList("accept", "pick up"), BoloSingleTon.getInstance(activity).getAcceptTitles());
        assertEquals(2, words.getAdapter().getItemCount());

        // The RecyclerView has to be measured and laid out before it creates view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        words.measure(0, 0);
        words.layout(0, 0, 1000, 1000);
        // Deleting position 0 removes "accept", leaving only "pick up".
        words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("pick up"), BoloSingleTon.getInstance(activity).getAcceptTitles());
        assertEquals(1, words.getAdapter().getItemCount());
    }

    @Test
    public void aFourthWordIsRefusedUnlessAdsArePurchased() {
        BoloSingleTon words = BoloSingleTon.getInstance(RuntimeEnvironment.getApplication());
        // Two stored words plus the built-in one make three, so the add button shows
        // limit_reached.
        words.storeKeywords("acceptTag", new ArrayList<String>(), "answer", RuntimeEnvironment.getApplication());
        words.storeKeywords("acceptTag", new ArrayList<String>(), "yes", RuntimeEnvironment.getApplication());

        CustomizeWordActivity activity = start();
        TextView add = activity.findViewById(R.id.add_icn);
        assertEquals(activity.getString(R.string.limit_reached), add.getText().toString());
        add.performClick();
        // At the limit, clicking add opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        NewBillingSingleton.getInstance(activity).setAdsPurchaseByServer(true);
        // A fresh activity is started because the button's label is set during setup and would not
        // change on the old one.
        activity = start();
        add = activity.findViewById(R.id.add_icn);
        assertEquals(activity.getString(R.string.add_your_word), add.getText().toString());
        add.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recognizerErrorsAskToSpeakUpOrToUpdateGoogle() {
        CustomizeWordActivity activity = start();
        activity.findViewById(R.id.add_icn).performClick();
        AlertDialog listening = ShadowAlertDialog.getLatestAlertDialog();
        // ERROR_NO_MATCH should show the please_be_loud toast and close the listening dialog.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_be_loud), ShadowToast.getTextOfLatestToast());
        assertFalse(listening.isShowing());

        activity.findViewById(R.id.add_icn).performClick();
        // ERROR_SERVER instead shows an alert dialog whose message is seem_google_not_updated.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SERVER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.seem_google_not_updated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

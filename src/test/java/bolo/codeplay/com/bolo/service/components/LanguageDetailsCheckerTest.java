/*
 * Checks that launching LaunchActivity asks the installed speech recogniser for its language
 * details and stores the answer in BoloSingleTon. The test first sets up a fake recogniser
 * activity whose meta-data names its details receiver. It then registers a receiver that answers
 * the language-details broadcast. Finally it launches the activity, drains the main looper and
 * compares the stored list.
 */
package bolo.codeplay.com.bolo.service.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.launch.LaunchActivity;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

@RunWith(RobolectricTestRunner.class)
public class LanguageDetailsCheckerTest {

    /** J38: the start asks the recogniser for its languages; its answer is stored with the preferred one. */
    @Test
    public void theStartStoresTheRecognizerLanguagesWithThePreferredOne() {
        Application app = RuntimeEnvironment.getApplication();
        // A recogniser as a phone has one: its voice search names its language-details receiver.
        ComponentName search = new ComponentName("com.recognizer", "com.recognizer.Search");
        // addActivityIfNotPresent returns the ActivityInfo, which gets its meta-data here and is
        // then written back with addOrUpdateActivity so the package manager hands out the version
        // carrying DETAILS_META_DATA.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(search);
        info.metaData = new Bundle();
        info.metaData.putString(RecognizerIntent.DETAILS_META_DATA, "com.recognizer.Details");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // The ACTION_WEB_SEARCH filter is what lets a lookup for voice-search activities resolve
        // to this component.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(search, new IntentFilter(RecognizerIntent.ACTION_WEB_SEARCH));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getResultExtras(true) creates the result bundle if none exists yet, so the
                // languages go into the ordered broadcast's result that the sender reads back, not
                // into the incoming intent.
                Bundle details = getResultExtras(true);
                details.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("en-US", "hi-IN")));
                details.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-IN");
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));

        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Delivery of the broadcast and its result handling are queued on the main looper; without
        // idling them the list would still be unset at the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // Order matters: the two supported languages come first and the preferred one is appended
        // last, giving en-US, hi-IN, en-IN.
        assertEquals(Arrays.asList("en-US", "hi-IN", "en-IN"), BoloSingleTon.getInstance(app).supportedLanguages);
    }
}

package bolo.codeplay.com.bolo.service.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

@RunWith(RobolectricTestRunner.class)
public class LanguageDetailsCheckerTest {

    @Test
    public void storesTheRecognizerLanguagesWithThePreferredOne() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle details = new Bundle();
        details.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("en-US", "hi-IN")));
        details.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-IN");
        // The recogniser's details come back as the result extras of an ordered broadcast.
        app.sendOrderedBroadcast(new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), null,
                new LanguageDetailsChecker(), null, Activity.RESULT_OK, null, details);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("en-US", "hi-IN", "en-IN"), BoloSingleTon.getInstance(app).supportedLanguages);
    }
}

/*
 * Reads the language preference and supported-language list from the result extras of a speech
 * recognizer language-details broadcast, appends the preference to that list, and stores the list
 * on the app singleton.
 */
package bolo.codeplay.com.bolo.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

import java.util.List;

public class LanguageDetailsChecker extends BroadcastReceiver {
    //The received language preference
    private String languagePreference;

    //A list of all supported languages
    private List<String> supportedLanguages;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Passing true makes the call create an empty bundle when none was set, so results is
            // never null here.
            Bundle results = getResultExtras(true);
            if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
                languagePreference =
                        results.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
            }
            if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                supportedLanguages =
                        results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            }

            // Fields keep values from earlier calls on this instance when an extra is absent.
            if (supportedLanguages != null && languagePreference != null) {
                supportedLanguages.add(languagePreference);
            }

            if (supportedLanguages != null) {
                // The list is stored even when no preference was received.
                BoloSingleTon.getInstance(context).supportedLanguages = supportedLanguages;
            }
        } catch (Exception ex) {
            //Failures while reading the result extras are ignored
        }
    }
}

/*
 * startVoiceRecgnozier creates the platform recogniser on first use, builds a free-form
 * recognition intent for the default locale, and starts listening. Platform callbacks then go to
 * the receiver: ready-for-speech becomes onSpeachStarted, and partial or final results become
 * onSpeechRecognizerResult, tagged with the source and the language. An error either restarts
 * listening or is reported. destory releases the recogniser, and the next start creates a new one.
 */
package bolo.codeplay.com.bolo.service.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Wraps android.speech.SpeechRecognizer and reports to a SpeechRecognizerReciver.
 */
public class BoloSpeechRecognizer implements RecognitionListener {

    /**
     * Static, so it reflects the most recently started instance: true when that instance was not
     * set to prefer offline.
     */
    public static boolean isUsingGooleOnlineSpeechToText;

    public enum SpeechRecognizerResultType {PartialResult, FinalResult, Error}

    public enum SpeechRecognizerResultFrom {Online, Offline}

    public interface SpeechRecognizerReciver {
        void onSpeachStarted(BoloSpeechRecognizer recognizer);

        void onSpeachRestart(BoloSpeechRecognizer recognizer);

        void onSpeechRecognizerError(BoloSpeechRecognizer recognizer, int error);

        void onSpeechRecognizerResult(BoloSpeechRecognizer recognizer, ArrayList<String> hypotheses, SpeechRecognizerResultType type, SpeechRecognizerResultFrom from, String language);
    }

    private final Context context;
    private final boolean preferOffline;
    private final boolean restartOnNoMatch;
    private final SpeechRecognizerReciver reciver;
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * Captured once at construction as a BCP 47 tag such as "en-US"; a later locale change does
     * not affect this instance.
     */
    private final String language = Locale.getDefault().toLanguageTag();

    /**
     * preferOffline asks for the on-device recogniser; restartOnNoMatch listens again (onSpeachRestart)
     * when nothing was heard instead of reporting the error.
     */
    public BoloSpeechRecognizer(Context context, boolean preferOffline, boolean restartOnNoMatch, SpeechRecognizerReciver reciver) {
        this.context = context;
        this.preferOffline = preferOffline;
        this.restartOnNoMatch = restartOnNoMatch;
        this.reciver = reciver;
    }

    public void startVoiceRecgnozier(boolean partialResults) {
        // The recogniser is created once per instance and reused across starts until destory
        // clears it.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(this);
        }
        // The intent is rebuilt on each start and kept in the field so that onError can restart
        // with the same settings.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, partialResults);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, preferOffline);
        isUsingGooleOnlineSpeechToText = !preferOffline;
        speechRecognizer.startListening(recognizerIntent);
    }

    public void destory() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    private SpeechRecognizerResultFrom from() {
        // Derived from the constructor flag, not from anything the recogniser reports.
        return preferOffline ? SpeechRecognizerResultFrom.Offline : SpeechRecognizerResultFrom.Online;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        reciver.onSpeachStarted(this);
    }

    @Override
    public void onError(int error) {
        // Example: with restartOnNoMatch true, ERROR_SPEECH_TIMEOUT restarts listening and calls
        // onSpeachRestart instead of onSpeechRecognizerError; other errors, or any error after
        // destory has cleared the recogniser, are reported.
        if (restartOnNoMatch && speechRecognizer != null
                && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
            speechRecognizer.startListening(recognizerIntent);
            reciver.onSpeachRestart(this);
            return;
        }
        reciver.onSpeechRecognizerError(this, error);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Partial results come only when the start asked for them through EXTRA_PARTIAL_RESULTS.
        reciver.onSpeechRecognizerResult(this, partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION), SpeechRecognizerResultType.PartialResult, from(), language);
    }

    @Override
    public void onResults(Bundle results) {
        reciver.onSpeechRecognizerResult(this, results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION), SpeechRecognizerResultType.FinalResult, from(), language);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}

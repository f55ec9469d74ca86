package bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;

/**
 * Told by CallRingingManager what the speak-up and the recogniser do.
 */
public interface RingingCallManagerDelegate {

    enum SpeakUpError {NoText, TextToSpeechFailed}

    void onSpeechStarted();

    void onSpeakingEnded();

    void onSpeechRecognizerError(int error);

    void onSpeechRecognizerResult(@Nullable ArrayList<String> result, BoloSpeechRecognizer.SpeechRecognizerResultType resultStatus, BoloSpeechRecognizer.SpeechRecognizerResultFrom from, String spokenLanguage);

    void onSpeakUpStarted();

    void unableToStartSpeakUp(SpeakUpError error);
}

package bolo.codeplay.com.bolo.service.telephonic.CallManager;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;

import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;
import bolo.codeplay.com.bolo.service.components.TextToVoice;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDataSource;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDelegate;

/**
 * Speaks the data source's text first when asked, then listens with BoloSpeechRecognizer and
 * reports to the delegate. The ringer mode of each state comes from the data source and the
 * original one is restored by cleanUpEverything.
 */
public class CallRingingManager implements BoloSpeechRecognizer.SpeechRecognizerReciver, TextToVoice.TextToVoiceReciver {

    public enum CallResponseGesture {Voice, Touch}

    private final RingingCallManagerDataSource dataSource;
    private final RingingCallManagerDelegate delegate;
    private final Context context;
    private BoloSpeechRecognizer speechRecognizer;
    private TextToVoice textToVoice;
    private boolean preferOffline;
    private int originalRingerMode = -1;

    public CallRingingManager(RingingCallManagerDataSource dataSource, RingingCallManagerDelegate delegate, Context context) {
        this.dataSource = dataSource;
        this.delegate = delegate;
        this.context = context;
    }

    public void startVoiceRecognizer(Context context, boolean preferOffline) {
        this.preferOffline = preferOffline;
        if (dataSource.shouldSpeakUpCallerName()) {
            String text = dataSource.speakUpText();
            if (text != null) {
                setRingerMode(RingingCallManagerDataSource.CallManagerState.SpeakingUp);
                textToVoice = new TextToVoice(context, text, this);
                return;
            }
            delegate.unableToStartSpeakUp(RingingCallManagerDelegate.SpeakUpError.NoText);
        }
        startListening();
    }

    private void startListening() {
        if (!dataSource.shouldStartSpeechRecognizer()) {
            return;
        }
        setRingerMode(RingingCallManagerDataSource.CallManagerState.Listening);
        speechRecognizer = new BoloSpeechRecognizer(context, preferOffline, dataSource.shouldSpeechRecoginzerRestartAfterFinish(), this);
        speechRecognizer.startVoiceRecgnozier(true);
    }

    private void setRingerMode(RingingCallManagerDataSource.CallManagerState state) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (originalRingerMode == -1) {
            originalRingerMode = audioManager.getRingerMode();
        }
        audioManager.setRingerMode(dataSource.ringingModeInState(state));
    }

    public void stopVoiceRecognizer(Context context) {
        if (textToVoice != null) {
            textToVoice.destory();
            textToVoice = null;
        }
        if (speechRecognizer != null) {
            speechRecognizer.destory();
            speechRecognizer = null;
        }
    }

    public void cleanUpEverything(Context context) {
        stopVoiceRecognizer(context);
        if (originalRingerMode != -1) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(originalRingerMode);
            originalRingerMode = -1;
        }
    }

    @Override
    public void onSpeakingStarted(TextToVoice textToVoice) {
        delegate.onSpeakUpStarted();
    }

    @Override
    public void onSpeakingEnd(TextToVoice textToVoice) {
        if (this.textToVoice != textToVoice) {
            return;
        }
        this.textToVoice.destory();
        this.textToVoice = null;
        delegate.onSpeakingEnded();
        startListening();
    }

    @Override
    public void onSpeakingCaughtError(TextToVoice textToVoice) {
        if (this.textToVoice != textToVoice) {
            return;
        }
        this.textToVoice.destory();
        this.textToVoice = null;
        delegate.unableToStartSpeakUp(RingingCallManagerDelegate.SpeakUpError.TextToSpeechFailed);
        startListening();
    }

    @Override
    public void onSpeachStarted(BoloSpeechRecognizer recognizer) {
        delegate.onSpeechStarted();
    }

    @Override
    public void onSpeachRestart(BoloSpeechRecognizer recognizer) {
    }

    @Override
    public void onSpeechRecognizerError(BoloSpeechRecognizer recognizer, int error) {
        delegate.onSpeechRecognizerError(error);
        delegate.onSpeechRecognizerResult(null, BoloSpeechRecognizer.SpeechRecognizerResultType.Error, null, null);
    }

    @Override
    public void onSpeechRecognizerResult(BoloSpeechRecognizer recognizer, ArrayList<String> hypotheses, BoloSpeechRecognizer.SpeechRecognizerResultType type, BoloSpeechRecognizer.SpeechRecognizerResultFrom from, String language) {
        delegate.onSpeechRecognizerResult(hypotheses, type, from, language);
        // The delegate may have stopped or replaced the recogniser while handling the result.
        if (type == BoloSpeechRecognizer.SpeechRecognizerResultType.FinalResult && speechRecognizer == recognizer
                && dataSource.shouldSpeechRecoginzerRestartAfterFinish()) {
            recognizer.startVoiceRecgnozier(true);
        }
    }
}

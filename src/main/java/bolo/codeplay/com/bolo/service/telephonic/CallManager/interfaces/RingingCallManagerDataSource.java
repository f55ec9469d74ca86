package bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces;

import androidx.annotation.Nullable;

/**
 * Answers CallRingingManager's questions: what to speak first, whether to listen, whether to
 * listen again after a result, and the ringer mode (AudioManager.RINGER_MODE_*) in each state.
 */
public interface RingingCallManagerDataSource {

    enum CallManagerState {SpeakingUp, Listening}

    int ringingModeInState(CallManagerState callManagerState);

    boolean shouldSpeechRecoginzerRestartAfterFinish();

    boolean shouldStartSpeechRecognizer();

    boolean shouldSpeakUpCallerName();

    @Nullable
    String speakUpText();
}

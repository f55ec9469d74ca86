/*
 * Speaking starts from the constructor: the engine is created, and onInit sets a progress listener
 * and then speaks the text. The start, done and error progress callbacks are posted to the main
 * thread through the handler. A failed init or a failed speak call is reported directly, without
 * posting. destory stops and shuts down the engine, and nothing can speak the text again after
 * that.
 */
package bolo.codeplay.com.bolo.service.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Speaks one text with TextToSpeech and reports its progress on the main thread.
 */
public class TextToVoice implements TextToSpeech.OnInitListener {

    public interface TextToVoiceReciver {
        void onSpeakingStarted(TextToVoice textToVoice);

        void onSpeakingEnd(TextToVoice textToVoice);

        void onSpeakingCaughtError(TextToVoice textToVoice);
    }

    private final String text;
    private final TextToVoiceReciver reciver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;

    public TextToVoice(Context context, String text, TextToVoiceReciver reciver) {
        this.text = text;
        this.reciver = reciver;
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        // destory clears the field, so an init that finishes after destory does nothing.
        if (textToSpeech == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            reciver.onSpeakingCaughtError(this);
            return;
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                handler.post(() -> reciver.onSpeakingStarted(TextToVoice.this));
            }

            @Override
            public void onDone(String utteranceId) {
                handler.post(() -> reciver.onSpeakingEnd(TextToVoice.this));
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(() -> reciver.onSpeakingCaughtError(TextToVoice.this));
            }
        });
        // QUEUE_FLUSH drops anything queued on this engine, and "bolo_speak" is the utterance id
        // the progress listener receives; a non-SUCCESS return is reported once as an error.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "bolo_speak") != TextToSpeech.SUCCESS) {
            reciver.onSpeakingCaughtError(this);
        }
    }

    public void destory() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}

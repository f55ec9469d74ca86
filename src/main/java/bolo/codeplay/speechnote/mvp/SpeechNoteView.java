/*
 * Receives listening, termination, recognized-text, error and language-list updates pushed by a
 * speech presenter.
 */
package bolo.codeplay.speechnote.mvp;

import java.util.List;

public interface SpeechNoteView {

    void onSpeechListening();

    void onRecognizerTerminate();

    void setSpeechText(String text, boolean isFinal);

    void onSpeechError(int error);

    void languageList(List<String> voice_languages);
}

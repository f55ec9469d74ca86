package bolo.codeplay.speechnote.mvp;

/**
 * Actions the note screen asks of its presenter, such as PresenterImpl.
 */
public interface SpeechPresenter {

    void startRecognizer();

    void terminateRecognizer();

    void loadLanguages();

    /** Returns false when the note could not be written. */
    boolean saveNote(String text, String fileName);

    void sendNote(String text);
}

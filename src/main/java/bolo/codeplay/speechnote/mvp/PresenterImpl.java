/*
 * Connects a SpeechNoteView to a BoloSpeechRecognizer, Android intents and external storage.
 * startRecognizer creates one recognizer lazily, and its callback forwards listening, error and
 * result events to the view. terminateRecognizer destroys that recognizer and clears the field, so
 * the next start builds a fresh one. saveNote writes text into a BoloNotes folder on external
 * storage, sendNote hands text to an ACTION_SEND intent, and loadLanguages passes the singleton's
 * supported-language list to the view.
 */
package bolo.codeplay.speechnote.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PresenterImpl implements SpeechPresenter {

    /**
     * Created on the first startRecognizer call and reset to null by terminateRecognizer, so null
     * means no recognizer is live.
     */
    private BoloSpeechRecognizer speechRecognizer;
    private Context context;
    private SpeechNoteView speechNoteView;

    public PresenterImpl(@NonNull Context context, @NonNull SpeechNoteView speechNoteView) {
        this.context = context;
        this.speechNoteView = speechNoteView;
    }

    @Override
    public void loadLanguages() {
        Set<String> languages = new HashSet<String>();
        List<String> voice_languages = BoloSingleTon.getInstance(context).supportedLanguages;
        Log.d("loadLanguages", "loadLanguages: " + Arrays.toString(BoloSingleTon.getInstance(context).supportedLanguages.toArray(new String[0])));
        // Each locale's language is named in that language, e.g. a German locale is logged as
        // "Deutsch".
        for (Locale locale : Locale.getAvailableLocales()) {
            Log.d("languages", "Name : " + locale.getDisplayName());
            Log.d("languages", "Launguage : " + locale.getDisplayLanguage(locale));
            Log.d("languages", "Script : " + locale.getDisplayScript(locale));
            Log.d("languages", "Country : " + locale.getDisplayCountry(locale));
            Log.d("languages", "Variant : " + locale.getDisplayVariant(locale));
            languages.add(locale.getDisplayLanguage(locale));
        }
        // The view receives the singleton's supported-language list, not the locale names gathered
        // above.
        if (speechNoteView != null) speechNoteView.languageList(voice_languages);
    }

    /**
     * Text is encoded with the platform default charset, and true comes back only when every write
     * and close succeeded.
     */
    @Override
    public boolean saveNote(String text, String fileName) {

        String fpath = Environment.getExternalStorageDirectory() + File.separator + ".bolo" + File.separator + "BoloNotes";

        File dir = new File(fpath);
        // The result of mkdirs is not checked, so a directory that could not be made shows up as
        // the IOException from createNewFile or the stream below.
        if (!dir.exists())
            dir.mkdirs();
        // The .txt suffix is always added, so callers pass a bare name. An existing file with that
        // name is overwritten. A '/' in the name, as in "12/05 call", is written as '-', because a
        // file name cannot hold it.
        File noteFile = new File(dir, fileName.replace(File.separatorChar, '-') + ".txt");

        FileOutputStream fileOutputStream = null;

        // IO errors are printed and not rethrown; the result tells whether the note was saved.
        try {
            noteFile.createNewFile();
            fileOutputStream = new FileOutputStream(noteFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fileOutputStream);
            myOutWriter.append(text);
            // Closing the writer pushes its buffered text into the file and closes
            // fileOutputStream with it, so the flush and close after it have nothing left to do.
            myOutWriter.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A failed write leaves the stream open; closing it again after a save does nothing.
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app accepts ACTION_SEND
     * with text/plain.
     */
    @Override
    public void sendNote(String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * The recognizer is reused across calls until terminateRecognizer clears it, and every call,
     * new or reused, starts listening again. The constructor flags are passed through as they
     * stand.
     */
    @Override
    public void startRecognizer() {

        if (speechRecognizer == null) {
            speechRecognizer = new BoloSpeechRecognizer(context, false, false,
                    new BoloSpeechRecognizer.SpeechRecognizerReciver() {
                        @Override
                        public void onSpeachStarted(BoloSpeechRecognizer boloSpeechRecognizer) {
                            if (speechNoteView != null)
                                speechNoteView.onSpeechListening();
                        }

                        @Override
                        public void onSpeachRestart(BoloSpeechRecognizer boloSpeechRecognizer) {

                        }

                        @Override
                        public void onSpeechRecognizerError(BoloSpeechRecognizer boloSpeechRecognizer, int error) {
                            if (speechNoteView != null)
                                speechNoteView.onSpeechError(error);
                        }

                        @Override
                        public void onSpeechRecognizerResult(BoloSpeechRecognizer boloSpeechRecognizer,
                                                             ArrayList<String> results,
                                                             BoloSpeechRecognizer.SpeechRecognizerResultType speechRecognizerResultType,
                                                             BoloSpeechRecognizer.SpeechRecognizerResultFrom speechRecognizerResultFrom, String metaData) {

                            // isFinal is true only for FinalResult, and every other result type
                            // reaches the view with isFinal false.
                            boolean isFinal = BoloSpeechRecognizer.SpeechRecognizerResultType.FinalResult == speechRecognizerResultType;
                            // A null list is dropped silently, so neither text nor an error
                            // reaches the view.
                            if (results == null) {
                                return;
                            }
                            // Only the first hypothesis is shown, e.g. ["two plus two", "to plus
                            // to"] shows "two plus two". An empty list is reported through
                            // onSpeechError with -2.
                            if (results.size() > 0) {
                                if (speechNoteView != null)
                                    speechNoteView.setSpeechText(results.get(0), isFinal);
                            } else {
                                if (speechNoteView != null) speechNoteView.onSpeechError(-2);
                            }
                        }
                    });
        }
        speechRecognizer.startVoiceRecgnozier(true);
    }

    /**
     * Does nothing unless both a recognizer and the view are set. A second call is harmless
     * because it finds the field null.
     */
    @Override
    public void terminateRecognizer() {
        if (speechRecognizer != null && speechNoteView != null) {
            speechRecognizer.destory();
            speechNoteView.onRecognizerTerminate();
            speechRecognizer = null;
        }
    }
}

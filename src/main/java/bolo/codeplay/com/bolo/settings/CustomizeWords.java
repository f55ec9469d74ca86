/*
 * Runs a guided voice session that captures one custom word. It acts as both the data source and
 * the delegate of a CallRingingManager, which drives the speech recognizer. The session runs a set
 * number of rounds, and a count field shared across callbacks tracks which round is active. When
 * the dialog is shown, each round opens a fresh prompt. Once a final result arrives in the last
 * round, the dialog switches to an edit view where the user can correct the word and save it to
 * the WordSpeakListener. Without the dialog, the first result of the last round goes straight to
 * the listener.
 */
package bolo.codeplay.com.bolo.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.permissioncenter.BoloPermission;
import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDataSource;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDelegate;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.Utility;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * The constructor and every method that casts context expect an Activity. cleanUpEverthing
 * releases the recognizer when the caller is done.
 */
public class CustomizeWords implements RingingCallManagerDataSource,RingingCallManagerDelegate, DialogInterface.OnCancelListener{

    private RecoginizerStartListener rcoginizerStartListener;

    /**
     * True when the session shows its own dialog. When false, all view updates are skipped and
     * results are passed straight to the listener.
     */
    private boolean shouldPop;


    /**
     * Cancelling the dialog, for example with back or an outside tap, also stops the recognizer
     * through closeDialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        closeDialog();
    }

    public interface WordSpeakListener {

        void onWordsRecorded(ArrayList<String> words,String selectedWord,String spokenLanguage);

    }

    public interface RecoginizerStartListener {
        void onErrorListening(int errStatus);

        void onRecognizerListening( int count, int wordId);

        void onRecognizerDestroyed();

        void onRecognizerStarted(boolean isInitial, int count);

    }

    WordSpeakListener listener;

    public static final int CUSTOM_WORD_LIMIT = 3;

    /**
     * Collects partial and final results across all rounds. The whole list is handed to the
     * listener together with the chosen word.
     */
    ArrayList<String> wordsList = new ArrayList<>();
    /**
     * Static, so a value set by one screen applies to every later session. A round is restarted
     * while count is below this value.
     */
    public static int VOICE_RECOGNIZER_TIMES = 2;

    boolean isEdit = false;
    CallRingingManager ringingManager;

    /**
     * Rounds started so far. openDialog adds one, and startSpeechRecognizer adds another when a
     * start listener is set.
     */
    private int count = 0;

    private TextView speakNow;


    private TextView editBtn;
    private LinearLayout speakerMode;

    private LinearLayout editMode;
    private EditText editText;

    private GifImageView micIcon;

    private String spokenLanguage;

    /**
     * Picks the prompt for the current round: the default, "say it again" on round 2, or "one last
     * time" on round 3. It updates the dialog only when one is shown, but always passes the
     * prompt's resource id to the start listener.
     */
    @Override
    public void onSpeechStarted() {
        if(shouldPop) {
            micIcon.setImageResource(R.drawable.mic);
            speakNow.setText(R.string.say_your_word);
        }
        wordTxtId = R.string.say_your_word;
        if(count == 2){
            wordTxtId = R.string.say_it_again;
            if(shouldPop) {
                speakNow.setText(R.string.say_it_again);
            }
        }if(count == 3){
            wordTxtId = R.string.ok_one_last_time;
            if(shouldPop) {
                speakNow.setText(R.string.ok_one_last_time);
            }
        }
        if (rcoginizerStartListener != null) {
            rcoginizerStartListener.onRecognizerListening(count, wordTxtId);
        }

    }

    @Override
    public void onSpeakingEnded() {

    }

    /**
     * The start listener always hears about the error first; then the user gets a toast or, for
     * the server-type errors, an update prompt.
     */
    @Override
    public void onSpeechRecognizerError(int error) {

        if (rcoginizerStartListener!= null) {
            rcoginizerStartListener.onErrorListening(error);
        }
        if(error == SpeechRecognizer.ERROR_NETWORK){
            Toast.makeText(context, R.string.no_internet_please, Toast.LENGTH_LONG).show();
        }
        else if(error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            Toast.makeText(context, R.string.please_be_loud, Toast.LENGTH_SHORT).show();
        } else if(error == 1404 || error == SpeechRecognizer.ERROR_SERVER){
            // Recognizer cannot run: ask the user to update the Google app
            closeDialog();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.seem_google_not_updated);
            builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Helper.openGoogleApp(context);
                }
            });
            builder.setNegativeButton(R.string.later,null);
            builder.show();
        }
    }

    /**
     * A final result, or an error once some words have already been heard, completes a round.
     * Example with 2 rounds and the dialog shown: the first start opens the dialog with count 1,
     * and its final result restarts with count 2 ("say it again"). The second final result
     * switches to the edit view. Partial results only add to wordsList, and an error with nothing
     * heard just closes the dialog.
     */
    @Override
    public void onSpeechRecognizerResult(@Nullable ArrayList<String> result, BoloSpeechRecognizer.SpeechRecognizerResultType resultStatus, BoloSpeechRecognizer.SpeechRecognizerResultFrom from, String spokenLanguage) {
        if (result == null) {
            result = new ArrayList<>();
        }
        if ((resultStatus == BoloSpeechRecognizer.SpeechRecognizerResultType.FinalResult) || (resultStatus == BoloSpeechRecognizer.SpeechRecognizerResultType.Error && !wordsList.isEmpty())) {
            ringingManager.cleanUpEverything(context);

            this.spokenLanguage = spokenLanguage;

            // After the restart, execution still reaches the block below, so this round's result
            // is shown in the newly opened dialog and added to wordsList.
            if(count<VOICE_RECOGNIZER_TIMES){
                closeDialog();
                startSpeechRecognizer(listener,shouldPop);
                if (rcoginizerStartListener!= null) {
                    rcoginizerStartListener.onRecognizerStarted(false,count);
                }
            }else{
                // Without a dialog, the last round ends here: the top alternative goes to the
                // listener, or an error code of -1 goes to the start listener when nothing was
                // heard.
                if(!shouldPop){
                    if(result.size()>0) {
                        listener.onWordsRecorded(result, result.get(0),spokenLanguage);
                    } else {
                        rcoginizerStartListener.onErrorListening(-1);
                    }

                    return;
                }
                // In the last round the dialog swaps the speaking prompt for the edit and save
                // view.
                speakerMode.setVisibility(View.GONE);
                editMode.setVisibility(View.VISIBLE);
            }

            if(!result.isEmpty()){
                if (shouldPop) {
                    word.setText(result.get(0));
                }
                wordsList.addAll(result);
            }
            else {
                // Here the result is always empty, so with a dialog the shown word is cleared.
                if (!shouldPop) return;
                if(!result.isEmpty())
                    word.setText(result.get(result.size()-1));
                else
                    word.setText("");
            }

            Utility.seprateListAsString(result);

        } else if (resultStatus == BoloSpeechRecognizer.SpeechRecognizerResultType.PartialResult) {
            wordsList.addAll(result);
        } else if (resultStatus == BoloSpeechRecognizer.SpeechRecognizerResultType.Error) {
           closeDialog();
        }
    }

    /**
     * Tells the ringing manager to use vibrate mode in every state while a word is being recorded.
     */
    @Override
    public int ringingModeInState(RingingCallManagerDataSource.CallManagerState callManagerState) {
        return AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * Each recognizer run ends after one result; further rounds are started explicitly from
     * onSpeechRecognizerResult.
     */
    @Override
    public boolean shouldSpeechRecoginzerRestartAfterFinish() {
        return false;
    }

    @Override
    public void onSpeakUpStarted() {

    }

    @Override
    public void unableToStartSpeakUp(RingingCallManagerDelegate.SpeakUpError error) {

    }

    /**
     * The manager should run speech recognition but never read a caller name aloud, so no speak-up
     * text is supplied.
     */
    @Override
    public boolean shouldStartSpeechRecognizer() {
        return true;
    }

    @Override
    public boolean shouldSpeakUpCallerName() {
        return false;
    }

    @Nullable
    @Override
    public String speakUpText() {
        return null;
    }

    private int wordTxtId;
    private TextView word;

    /**
     * Creates the ringing manager at once with this object as both its data source and its
     * delegate.
     */
    public CustomizeWords(String tag, Context context){
        this.tag = tag;
        this.context = context;
        ringingManager = new CallRingingManager(this, this, context);
    }

    /**
     * Only acts while the activity is alive. It dismisses the dialog and stops the recognizer, and
     * any exception, including a failed Activity cast, is ignored.
     */
    private void closeDialog() {
        try {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() ) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (ringingManager != null) {
                    ringingManager.stopVoiceRecognizer(context);

                }
            }
        } catch ( Exception exc ) {
        }
    }

    String tag;
    Context context;
    AlertDialog dialog;

    /**
     * Stops and releases the recognizer, drops the manager so later closeDialog calls skip it, and
     * tells the start listener.
     */
    public void cleanUpEverthing(){
        if( ringingManager != null ){
            ringingManager.stopVoiceRecognizer(context);
            ringingManager.cleanUpEverything(context);
            ringingManager = null;
        }
        if (rcoginizerStartListener != null) {
            rcoginizerStartListener.onRecognizerDestroyed();
        }
    }

    /**
     * Builds a new dialog for every round and advances the round count before choosing the prompt
     * text. The views it binds to fields are replaced each round, so later callbacks update only
     * the newest dialog.
     */
    private void openDialog(){
        if(!shouldPop)return;
        count++;
        View view = LayoutInflater.from(context).inflate(R.layout.speakup_view,null,false);
        micIcon = view.findViewById(R.id.img);
        Picasso.get().load(R.drawable.mic).into(micIcon);
        speakerMode = view.findViewById(R.id.speaker_layout);
        editMode = view.findViewById(R.id.edit_layout);
        editBtn = view.findViewById(R.id.edit);
        editText = view.findViewById(R.id.edittext);
        speakNow = view.findViewById(R.id.textView);
        speakNow.setText(R.string.preparing);
        word = view.findViewById(R.id.word);
        if(count == 2){
            speakNow.setText("Say it again");
        }if(count == 3){
            speakNow.setText("OK! one last time");

        }
        TextView saveBtn = view.findViewById(R.id.save);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.show();

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on Edit swaps the recognised word for an editable copy of it.
                // isEdit is never cleared afterwards in this class.
                if(!isEdit) {
                    editText.setVisibility(View.VISIBLE);
                    editText.setText(word.getText().toString());
                    word.setVisibility(View.GONE);
                    editBtn.setVisibility(View.GONE);
                    isEdit = true;
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, the typed text replaces the recognised word before saving.
                if(isEdit) {
                    word.setText(editText.getText());
                }
                String updatedWord = word.getText().toString();
                // An empty word is rejected with a toast and the dialog stays open. Otherwise the
                // listener gets all collected words plus the chosen one, and the dialog closes.
                if(updatedWord.length()!=0) {
                    listener.onWordsRecorded(wordsList, updatedWord,spokenLanguage);
                    closeDialog();
                } else {
                    Toast.makeText(context,R.string.can_not_save_empty,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setRcoginizerStartListener(RecoginizerStartListener rcoginizerStartListener) {
        this.rcoginizerStartListener = rcoginizerStartListener;
    }

    /**
     * It asks for the microphone permission through BoloPermission and returns without doing
     * anything if the permission is not already granted. Otherwise it opens the dialog if one is
     * wanted, reports the start with the count incremented, and starts the recognizer. The
     * listener is stored only after the recognizer is started.
     */
    public void startSpeechRecognizer( final WordSpeakListener listener,boolean shouldPop){
       this.shouldPop = shouldPop;

       new BoloPermission(context).shouldPermissionRequired(Manifest.permission.RECORD_AUDIO, BoloPermission.RECORD_AUDIO_REQ,false);
       if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
               return;
       }

        // The cast here needs context to be an Activity, and no dialog is opened while it is
        // finishing.
        if(!((Activity)context).isFinishing() && shouldPop ) {
            openDialog();
        }
        if (rcoginizerStartListener!= null) {
            rcoginizerStartListener.onRecognizerStarted(true, ++count);
        }
        ringingManager.startVoiceRecognizer(context, false);
        this.listener = listener;
    }

}

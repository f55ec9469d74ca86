/*
 * Screen where a button starts speech recognition through a presenter and shows the recognized
 * text in an EditText. The presenter reports back through the SpeechNoteView methods, which switch
 * the button label between "Listening" and "Tap to speak". Saving passes the field's current text
 * to the presenter. The recognizer is stopped on pause and on back.
 */
package bolo.codeplay.speechnote;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.speechnote.mvp.PresenterImpl;
import bolo.codeplay.speechnote.mvp.SpeechNoteView;
import bolo.codeplay.speechnote.mvp.SpeechPresenter;

import com.bolo.callertheme.R;

import java.util.List;

public class SpeechNoteActivity extends BaseActivity implements SpeechNoteView {

    private SpeechPresenter speechPresenter;
    private EditText editText;
    private Button button;

    @Override
    public void languageList(List<String> list) {
        Toast.makeText(this, "Total language : " + list.size(), Toast.LENGTH_SHORT).show();
        Log.d("languageList", "languageList: " + list);
        // Shows the list's toString form, such as "[a, b]", in the note field, replacing any
        // dictated text.
        editText.setText(String.valueOf(list));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which may already have begun finishing the activity.
        speechPresenter.terminateRecognizer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_note);

        speechPresenter = new PresenterImpl(this, this);
        editText = findViewById(R.id.edit);
        button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechPresenter.startRecognizer();
            }
        });

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save uses the same fixed title "Note 1".
                speechPresenter.saveNote(editText.getText().toString(), "Note 1");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        speechPresenter.terminateRecognizer();
    }

    /**
     * Takes a View so its signature fits a layout onClick attribute.
     */
    public void load(View view) {
        speechPresenter.loadLanguages();
    }

    @Override
    public void setSpeechText(String speechText, boolean isFinal) {
        // isFinal is ignored, so partial and final results both replace the whole field.
        editText.setText(speechText);
    }

    @Override
    public void onSpeechListening() {
        button.setText("Listening");
    }

    @Override
    public void onRecognizerTerminate() {
        button.setText("Tap to speak");
    }

    @Override
    public void onSpeechError(int error) {
        // An error code of -1 shows no toast; any other code shows the same generic message.
        if (error != -1) {
            Toast.makeText(this, "Error : Something went wrong!!", Toast.LENGTH_SHORT).show();
        }
    }
}

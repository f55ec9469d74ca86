/*
 * Edits one note's title and body and fills them with speech recognition run through a
 * SpeechPresenter. When opened with the extras "title" and "fileText", it loads an existing note;
 * without them, it starts a new one. The FAB starts and stops recognition. Results arrive in
 * setSpeechText and go to whichever field was touched last. The title takes only final results,
 * while the body shows partial results after the accumulated final text. Back, up and delete all
 * go through onBackPressed, which saves through the presenter when the fields differ from what was
 * opened.
 */
package bolo.codeplay.speechnote;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.com.views.CircleRippleView;
import bolo.codeplay.speechnote.mvp.PresenterImpl;
import bolo.codeplay.speechnote.mvp.SpeechNoteView;
import bolo.codeplay.speechnote.mvp.SpeechPresenter;

import com.bolo.callertheme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class WriteNotes extends AppCompatActivity implements SpeechNoteView {
    private EditText etNoteText, etTitle;
    private SpeechPresenter speechPresenter;
    private CircleRippleView circleRippleView;
    private Bundle bundle;
    /**
     * The note's values as opened, which are null for a new note. onBackPressed compares against
     * them to decide whether to save, and delete builds the file name from bundleTitle.
     */
    private String bundleTitle, bundleText;
    /**
     * These two flags pick which field receives speech. The body is the default, and the touch
     * listeners switch between them.
     */
    private boolean titleSelected = false;
    private boolean noteselected = true;
    /**
     * The body text that partial and final results are appended to. It is reset from the body each
     * time dictation starts and grows with every final result.
     */
    private String lastFinalText = "";
    private String currentFinalText = "";
    private String lastPartialText = "";
    private String currentPartialText = "";


    /**
     * Fonts and text are applied only when extras exist. Any exception is logged with an empty tag
     * and the fields stay as they are.
     */
    private void previousActivityNotes() {
        try {
            bundle = getIntent().getExtras();

            if (bundle != null) {
                bundleTitle = bundle.getString("title");
                bundleText = bundle.getString("fileText");

                etTitle.setTypeface(Utility.getBoldAppFont(this));
                etNoteText.setTypeface(Utility.getNormalAppFont(this));

                etTitle.setText(bundleTitle, TextView.BufferType.EDITABLE);
                etNoteText.setText(bundleText, TextView.BufferType.EDITABLE);
                etNoteText.requestFocus();
            }
        } catch (Exception ex) {
            Log.e("", "" + ex);
        }
    }


    @Override
    public void onBackPressed() {
        // A null extra set into a field reads back here as an empty Editable, so these strings are
        // never null.
        String title = String.valueOf(etTitle.getText());
        String note = String.valueOf(etNoteText.getText());

        if (title.isEmpty() && !note.isEmpty()) {
            // With an empty title, the first 10 characters of the body become the title. For
            // example, "Buy milk and eggs" gives "Buy milk a".
            title = note.length() > 10 ? note.substring(0, 10) : note;
        }
        speechPresenter.terminateRecognizer();
        // Nothing is saved when both fields are empty, which is also the case after delete cleared
        // them.
        if (!title.isEmpty() || !note.isEmpty()) {
            // For a new note, bundleText and bundleTitle are null, so equals is false and any
            // non-empty content gets saved. An opened note that wasn't changed isn't saved again.
            if (!note.equals(bundleText) || !title.equals(bundleTitle)) {
                speechPresenter.terminateRecognizer();
                boolean saved = speechPresenter.saveNote(note, title);
                Toast.makeText(this, "Voice Recogonition Terminated", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, saved ? "Note Saved" : "Note not saved", Toast.LENGTH_SHORT).show();

            }
        }
        // The activity always closes, whether or not the note was saved.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_notes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setTitle("Voice Notes");
        // The up arrow leads to onSupportNavigateUp, which calls onBackPressed, so leaving by up
        // also saves.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etNoteText = findViewById(R.id.etNoteText);
        etTitle = findViewById(R.id.etTitle);
        circleRippleView = findViewById(R.id.speechRipple);
        etNoteText.setText("");
        // Passing this as the view sends recognition results and errors back to setSpeechText,
        // onSpeechError and the other callbacks.
        speechPresenter = new PresenterImpl(this, this);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the ripple animation is running doubles as the record/stop state. There
                // is no separate flag.
                if (circleRippleView.isRippleAnimationRunning()) {
                    circleRippleView.stopRippleAnimation();
                    speechPresenter.terminateRecognizer();

                } else {
                    // Dictation goes on after the body's text as it is now, opened or typed.
                    lastFinalText = etNoteText.getText().toString();
                    speechPresenter.startRecognizer();
                    circleRippleView.startRippleAnimation();
                    Toast.makeText(WriteNotes.this, "Voice Recogonition Started", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Consuming ACTION_DOWN with true stops the EditText's own touch handling for that
                // gesture, which is why focus is requested by hand.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        titleSelected = true;
                        noteselected = false;
                        etTitle.requestFocus();
                        return true;
                }
                return false;
            }
        });
        etNoteText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        titleSelected = false;
                        noteselected = true;
                        etNoteText.requestFocus();
                        return true;
                }
                return false;
            }
        });
        previousActivityNotes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.delete) {


            new AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage("Are you sure You want to Delete?")
                    .setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The file name comes from bundleTitle, the title the note was opened
                            // with, so edits to the title don't change which file is deleted.
                            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bolo/BoloNotes/" + bundleTitle + ".txt";

                            File file = new File(path);
                            file.delete();
                            // Both fields are emptied so that the onBackPressed call below finds
                            // no content and saves nothing.
                            etTitle.setText(null);
                            etNoteText.setText(null);
                            onBackPressed();

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
        } else if (id == R.id.share) {
            // Shares the current, unsaved text as the title, a newline, then the body.
            String text = etTitle.getText().toString() + "\n" + etNoteText.getText().toString();
            speechPresenter.sendNote(text);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops recognition whenever the activity leaves the foreground.
        speechPresenter.terminateRecognizer();

    }
    @Override
    public void languageList(List<String> languages) {
        // The language list from loadLanguages is only logged.
        Log.e("languages", String.valueOf(languages));
    }

    public void load(View view) {
        // The presenter's answer comes back through languageList.
        speechPresenter.loadLanguages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the delete and share items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.recoding_menu_opt, menu);
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRecognizerTerminate() {

    }

    @Override
    public void onSpeechError(int error) {
        // An error code of -1 is ignored, and every other code shows the same generic toast.
        if (error != -1)
            Toast.makeText(this, "Error : Something went wrong!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSpeechListening() {
        Toast.makeText(this, "Listening Speech!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void setSpeechText(final String text, final boolean isFinal) {

        // The recognizer callback can arrive on another thread, and EditText may only be changed
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String rawText;
                // When the title is selected, partial results match neither branch, because
                // noteselected is false, so they are dropped.
                if (titleSelected && isFinal) {
                    rawText = etTitle.getText().toString();
                    // the final recognized text is appended to the title; partials are not shown
                    etTitle.setText(rawText + " " + text);
                    etTitle.setTypeface(Utility.getBoldAppFont(WriteNotes.this));

                    int position = etTitle.length();

                    Editable etext = etTitle.getText();

                    // Moves the caret to the end so that the user's next typing continues after
                    // the dictated text.
                    Selection.setSelection(etext, position);
                } else if (noteselected) {

                    if (isFinal) {
                        etNoteText.setText("");
                        currentFinalText = text;

                        // Shows the body's text and every final result since the start. Starting
                        // empty, "hello" then "world" gives " hello" and then " hello world", with
                        // a leading space.
                        etNoteText.setText(lastFinalText + " " + currentFinalText);
                        // This must be updated after the final text is shown, so that later
                        // partials are appended after this final result.
                        lastFinalText = lastFinalText + " " + currentFinalText;

                    } else {

                        // Each partial holds all of the utterance so far, so it replaces the one
                        // before and is shown after the final text. lastPartialText keeps what is
                        // shown.
                        currentPartialText = text;

                        // For example, with lastFinalText " hello" and the partial "wor", the body
                        // shows " hello wor". The next partial, "world", replaces it with " hello
                        // world".
                        etNoteText.setText(lastFinalText + " " + currentPartialText);
                        lastPartialText = lastFinalText + " " + currentPartialText;
                    }


                    // Moves the caret to the end after each setText, which would otherwise reset
                    // it.
                    int position = etNoteText.length();
                    Editable etext = etNoteText.getText();

                    Selection.setSelection(etext, position);

                }


            }
        });


    }
}

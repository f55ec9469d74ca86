/*
 * Robolectric tests that drive the speech-notes screens through their real views: the notes list,
 * the note editor, multi-select on both the standalone list and the dashboard tab, and a dictation
 * test screen. Where a test needs saved notes, it writes plain .txt files into a hidden folder
 * under external storage, and it checks results by reading those files back. Speech is faked by
 * handing a result bundle to the most recent recogniser shadow. After each action the main looper
 * is idled so that posted work runs before the assertions. Confirmation dialogs are accepted
 * through their positive button, and toolbar actions are pressed through the button view that
 * shows the item's title.
 */
package bolo.codeplay.speechnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bolo.callertheme.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

@RunWith(RobolectricTestRunner.class)
public class SpeechNotesTest {

    /**
     * The folder the screens list notes from. Each note is <title>.txt, so the file name is the
     * title that gets listed.
     */
    private static File notesDir() {
        return new File(Environment.getExternalStorageDirectory(), ".bolo/BoloNotes");
    }

    private static File note(String title, String text) throws Exception {
        // Creates the folder on first use. When the folder already exists, mkdirs just returns
        // false, so repeated calls are harmless.
        notesDir().mkdirs();
        // FileWriter truncates, so writing a title that already exists replaces that note's text.
        File file = new File(notesDir(), title + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static String read(File file) throws Exception {
        // Decodes with the platform default charset, matching how FileWriter wrote the file.
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as list binding, recogniser callbacks
        // and dialogs, so it has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers made-up speech to the latest recogniser as its final result. */
    static void speak(String text) {
        Bundle results = new Bundle();
        // A single candidate under RESULTS_RECOGNITION, the key a real recogniser fills.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        // Needs a screen to have created a recogniser already, for example through its mic button.
        // Otherwise there is no latest recogniser to deliver to.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    private static VoiceNotes openVoiceNotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceNotes.class).setAction(Intent.ACTION_VIEW);
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows lets its fragment bind the list.
        VoiceNotes activity = Robolectric.buildActivity(VoiceNotes.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView notesList(VoiceNotes activity) {
        // Reads the fragment field directly, so the fragment must already have a view.
        return activity.speechNoteFrag.getView().findViewById(R.id.notes_recycler_view);
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static MenuItem menuItem(BaseActivity activity, int id) {
        return activity.toolbar.getMenu().findItem(id);
    }

    /** Taps the toolbar's button for the item, as a user does. */
    private static void tap(BaseActivity activity, int id) {
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches text or content description, which finds an action item shown
        // on the toolbar. An item kept in the overflow menu yields no view, and get(0) then
        // throws.
        activity.toolbar.findViewsWithText(buttons, menuItem(activity, id).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
    }

    /** J29: the saved notes are listed with their titles and text; a tap opens the note. */
    @Test
    public void notesList() throws Exception {
        // The file has no trailing newline, yet the list and the opened editor both show
        // "milk\neggs\n". The note's text therefore comes back with a newline after each line.
        note("Shop", "milk\neggs");
        VoiceNotes activity = openVoiceNotes();
        RecyclerView list = notesList(activity);

        assertEquals(1, list.getAdapter().getItemCount());
        NotesViewHolder row = (NotesViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Shop", row.etNotesTitle.getText().toString());
        assertEquals("milk\neggs\n", row.etNotesText.getText().toString());

        row.itemView.performClick();
        // The tapped row starts the editor from the application context, so the intent is recorded
        // on the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WriteNotes.class.getName(), opened.getComponent().getClassName());
        assertEquals("Shop", opened.getStringExtra("title"));
        assertEquals("milk\neggs\n", opened.getStringExtra("fileText"));
    }

    /** J30: a dictated note is saved on back under its first 10 characters; share and delete. */
    @Test
    public void writeNote() throws Exception {
        // With no title or fileText extras, the editor starts a new note.
        WriteNotes activity = Robolectric.buildActivity(WriteNotes.class).setup().get();
        // The fab starts dictation and creates the recogniser that speak() feeds.
        activity.findViewById(R.id.fab).performClick();
        speak("buy milk and eggs");
        // Dictation into an empty note is prefixed with a space.
        assertEquals(" buy milk and eggs", ((EditText) activity.findViewById(R.id.etNoteText)).getText().toString());

        activity.onBackPressed();
        // The file name is the first 10 characters of the text, leading space included: " buy milk
        // " plus ".txt".
        assertEquals(" buy milk and eggs", read(new File(notesDir(), " buy milk .txt")));
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());

        File shop = note("Shop", "milk");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WriteNotes.class)
                .putExtra("title", "Shop").putExtra("fileText", "milk");
        WriteNotes editor = Robolectric.buildActivity(WriteNotes.class, open).setup().get();
        // clickMenuItem runs the item's handler directly. tap(), by contrast, needs a visible
        // toolbar button.
        shadowOf(editor).clickMenuItem(R.id.share);
        Intent shared = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // Shared text is the title, a newline, then the note's text.
        assertEquals("Shop\nmilk", shared.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(editor).clickMenuItem(R.id.delete);
        // Delete asks first; accepting removes the file and finishes the editor.
        clickOk();
        assertFalse(shop.exists());
        assertTrue(editor.isFinishing());

        WriteNotes dated = Robolectric.buildActivity(WriteNotes.class).setup().get();
        ((EditText) dated.findViewById(R.id.etNoteText)).setText("12/05 call Ann");
        dated.onBackPressed();
        assertEquals("12/05 call Ann", read(new File(notesDir(), "12-05 call.txt")));
    }

    /** J30: dictation goes after an opened note's text, the title takes final results only; a failed save says so. */
    @Test
    public void dictateIntoOpenedNote() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WriteNotes.class)
                .putExtra("title", "Shop").putExtra("fileText", "milk");
        WriteNotes editor = Robolectric.buildActivity(WriteNotes.class, open).setup().get();
        editor.findViewById(R.id.fab).performClick();
        speak("and eggs");
        // Dictation is appended after the opened text with a separating space: "milk" + " and
        // eggs".
        assertEquals("milk and eggs", ((EditText) editor.findViewById(R.id.etNoteText)).getText().toString());

        EditText title = editor.findViewById(R.id.etTitle);
        // A down touch on the title field points the next dictation at the title.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The fab is pressed twice. The partial result and speak() below both go to whichever
        // recogniser was created last.
        editor.findViewById(R.id.fab).performClick();
        editor.findViewById(R.id.fab).performClick();
        Bundle partial = new Bundle();
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("list")));
        // A partial "list" arrives before the final one. The title ends as "Shop list", not "Shop
        // list list", so partial results are not written into the title.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(partial);
        speak("list");
        assertEquals("Shop list", title.getText().toString());

        // Creates the parent folder so that createNewFile can put a plain file at the notes
        // folder's path.
        notesDir().getParentFile().mkdirs();
        notesDir().createNewFile(); // a file where the notes folder should be: the note cannot be written
        editor.onBackPressed();
        assertEquals("Note not saved", ShadowToast.getTextOfLatestToast());
        // Removes the plain file so the notes folder can be created again.
        notesDir().delete();
    }

    @Test
    public void selectNotes() throws Exception {
        // Runs the same scenario on the standalone list and then on the dashboard tab. The second
        // run rewrites A, B and C, overwriting the note left by the first run.
        selectNotes(false);
        selectNotes(true);
    }

    /** J31 (VoiceNotes or the dashboard's tab): a long press selects; tapped Share and Delete act once. */
    private void selectNotes(boolean dashboard) throws Exception {
        File a = note("A", "one");
        File b = note("B", "two");
        File c = note("C", "three");
        BaseActivity activity = dashboard ? Robolectric.buildActivity(DashboardActivity.class).setup().get() : openVoiceNotes();
        // The dashboard's notes list is on the tab at index 3. The list is looked up on the
        // activity only after this tab is selected.
        if (dashboard) ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
        RecyclerView list = dashboard ? activity.findViewById(R.id.notes_recycler_view) : notesList((VoiceNotes) activity);

        // A long press enters selection mode with that row selected, and the toolbar title shows
        // the count.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        assertEquals("1 Selected", activity.toolbar.getTitle().toString());
        // Clears earlier starts so the checks below see only what Share starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(activity, R.id.share);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A second null proves Share started exactly one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The test does not fix the list order, so the expected title is read from the row itself.
        String sharedTitle = ((NotesViewHolder) list.findViewHolderForAdapterPosition(0)).etNotesTitle.getText().toString();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(sharedTitle + "\n"));

        // In selection mode a plain tap adds the row to the selection instead of opening it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("2 Selected", activity.toolbar.getTitle().toString());
        // Share is hidden once more than one note is selected.
        assertFalse(menuItem(activity, R.id.share).isVisible());

        tap(activity, R.id.delete);
        clickOk();
        assertEquals(1, list.getAdapter().getItemCount());
        // Exactly one of the three files must remain, without assuming which two rows were
        // selected.
        assertEquals(1, (a.exists() ? 1 : 0) + (b.exists() ? 1 : 0) + (c.exists() ? 1 : 0));
        // After the delete, selection mode ends and the normal screen title returns.
        assertEquals(activity.getString(R.string.speech_note), activity.toolbar.getTitle().toString());
    }

    /** J32: the test screen puts dictated text in its field, saves "Note 1" and lists languages. */
    @Test
    public void dictationTestScreen() throws Exception {
        SpeechNoteActivity activity = Robolectric.buildActivity(SpeechNoteActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit);
        // btn starts recognition on this screen. speak() then fills the edit field as it stands.
        activity.findViewById(R.id.btn).performClick();
        speak("hello world");
        assertEquals("hello world", edit.getText().toString());

        activity.findViewById(R.id.saveBtn).performClick();
        // saveBtn writes the field's text to "Note 1.txt" in the notes folder.
        assertEquals("hello world", read(new File(notesDir(), "Note 1.txt")));

        // Sets the singleton's language list directly, instead of waiting for a language query.
        BoloSingleTon.getInstance(activity).supportedLanguages = new ArrayList<>(Arrays.asList("en-US", "hi-IN"));
        View save = activity.findViewById(R.id.saveBtn);
        ((ViewGroup) save.getParent()).getChildAt(2).performClick(); // the layout's onClick="load" button
        // The load button writes the list's toString form into the field.
        assertEquals("[en-US, hi-IN]", edit.getText().toString());
    }
}

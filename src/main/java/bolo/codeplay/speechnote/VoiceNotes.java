/*
 * Shows SpeechNoteFrag in its own screen with isShortcutOpen set, and gives it a visible toolbar
 * as the support action bar. Back presses go to the fragment's selection state first, and every
 * options item goes to the fragment's onOptionsItemSelected. The class also holds its own copies
 * of the list, delete and selection logic, which work on this activity's fields and toolbar.
 */
package bolo.codeplay.speechnote;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.speechnote.mvp.SpeechPresenter;

import com.bolo.callertheme.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class VoiceNotes extends BaseActivity {
    private RecyclerView recyclerView;
    private List<NotesModel> selectedNotesList;
    private NotesAdapter notesAdapter;
    private ArrayList<NotesModel> notesModelArrayList;
    private String filePath = null;
    public boolean isContextMenuOpen = false;
    private SpeechPresenter speechPresenter;
    SpeechNoteFrag speechNoteFrag;
    View toolview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_notes);

         // The same instance is kept so that onBackPressed and onOptionsItemSelected can reach its
         // state later.
         speechNoteFrag = new SpeechNoteFrag();
        // Set before the fragment is loaded, so its cleanSelectedNoteIfExist leaves out the
        // dashboard menu.
        speechNoteFrag.isShortcutOpen=true;
        toolview = findViewById(R.id.toolbar_view);
        toolview.setVisibility(View.VISIBLE);
        loadScreens(speechNoteFrag,false);
        // The toolbar field comes from BaseActivity. The fragment writes its selection title and
        // menus to this same toolbar through baseActivity.toolbar.
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if there is no action bar. setSupportActionBar just above provides
        // one.
        Objects.requireNonNull(actionBar).setTitle(R.string.speech_note);

    }


    /**
     * Deletes each selected file and returns true if any of them were deleted, using this
     * activity's own selectedNotesList.
     */
    private boolean deleteNote() {
        boolean deleted = false;
        for (NotesModel notesModel : selectedNotesList) {
            File file = new File(notesModel.getFilePath());
            if (file.exists() && file.delete())
                deleted = true;
        }
        return deleted;
    }

    /**
     * Rebuilds this activity's list from the notes folder. A null result from listFiles leaves the
     * list empty, and otherwise the listed order is reversed.
     */
    private void getList() {
        notesModelArrayList.clear();
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bolo/BoloNotes/";
        File[] listFile = new File(filePath).listFiles();
        if (listFile != null) {
            for (int index = 0; index < listFile.length; index++) {
                String filePath = listFile[index].getAbsolutePath();
                NotesModel notesModel = new NotesModel(filePath);
                notesModelArrayList.add(notesModel);
            }
            Collections.reverse(notesModelArrayList);
        }
    }

    /**
     * Uses recyclerView, so that field must be assigned before this runs. The listener mirrors the
     * fragment's one but acts on this activity's toolbar field.
     */
    private void inItComponent() {
        notesModelArrayList = new ArrayList<>();
        getList();
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        notesAdapter = new NotesAdapter(notesModelArrayList, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.setVoiceNotesListener(new NotesAdapter.VoiceNotesListener() {
            @Override
            public void onVoiceNoteClicked(NotesModel note) {
                File file = new File(note.getFilePath());
                file.delete();
                getList();
                notesAdapter.notifyDataSetChanged();
                Toast.makeText(VoiceNotes.this, "Note Deleted Successfully!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVoiceNoteLongPressed(List<NotesModel> modelList) {
                toolbar.inflateMenu(R.menu.recoding_menu_opt);
                if (selectedNotesList == null)
                    selectedNotesList = new ArrayList<>();
                selectedNotesList.clear();
                selectedNotesList.addAll(modelList);
                toolbar.setTitle(selectedNotesList.size() + " Selected");
                isContextMenuOpen = true;
            }

            @Override
            public void onVoiceNoteSelectListener(List<NotesModel> modelList) {
                selectedNotesList.clear();
                selectedNotesList.addAll(modelList);
                toolbar.setTitle(selectedNotesList.size() + " Selected");
                if (selectedNotesList.size() > 1)
                    toolbar.getMenu().findItem(R.id.share).setVisible(false);
                else if (selectedNotesList.size() == 0)
                    cleanSelectedNoteIfExist();
                else
                    toolbar.getMenu().findItem(R.id.share).setVisible(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press during selection only ends the fragment's selection mode, and a
        // later press closes the activity.
        if (speechNoteFrag.isContextMenuOpen)
            speechNoteFrag.cleanSelectedNoteIfExist();
        else
            super.onBackPressed();
    }

    /**
     * Needs selectedNotesList and notesAdapter.selectedItemsList to be non-null, because both are
     * cleared and then set to null. The title goes back to "Voice Notes" instead of the string
     * resource.
     */
    private void cleanSelectedNoteIfExist() {
        toolbar.getMenu().clear();
        isContextMenuOpen = false;
        notesAdapter.booleanArray.clear();
        notesAdapter.notifyDataSetChanged();
        notesAdapter.selectedItemsList.clear();
        notesAdapter.selectedItemsList = null;
        toolbar.setTitle("Voice Notes");
        selectedNotesList.clear();
        selectedNotesList = null;
        isContextMenuOpen = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is passed to the fragment, which handles share and delete. The fragment's
        // return value is ignored, and super's result is returned instead.
        speechNoteFrag.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Nothing beyond super; the fragment reloads its own list in its onResume.
        super.onResume();
    }
}

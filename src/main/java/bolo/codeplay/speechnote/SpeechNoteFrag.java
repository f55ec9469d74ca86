/*
 * Lists the note files found in a folder on external storage as a two-column staggered grid,
 * reverses the order that listFiles returned them in, and reloads the grid on every resume. A long
 * press starts selection mode. Selection mode writes a count title and the share and delete items
 * onto the hosting BaseActivity's toolbar. Share sends the one selected note's title and text
 * through a SpeechPresenter, and delete removes every selected file after a confirm dialog.
 * cleanSelectedNoteIfExist leaves selection mode. onActivityCreated depends on rootView from
 * onCreateView, and the adapter holds the same list object that getList refills in place.
 */
package bolo.codeplay.speechnote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bolo.codeplay.com.ShortcutHelper;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.speechnote.mvp.PresenterImpl;
import bolo.codeplay.speechnote.mvp.SpeechPresenter;

import com.bolo.callertheme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the saved notes as a two-column grid. Each NotesModel is built from one absolute file
 * path, which getFilePath returns.
 */
public class SpeechNoteFrag extends Fragment {
    /**
     * Set in onActivityCreated by casting getActivity(). Its toolbar receives the selection title
     * and menus, so the host must be a BaseActivity.
     */
    BaseActivity baseActivity;

    /**
     * True while selection mode is on. It is read by onBackPressed and by VoiceNotes to decide
     * whether back should only end the selection.
     */
    public boolean isContextMenuOpen = false;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * The adapter gets this exact instance. getList clears and refills it rather than replacing
     * it, so notifyDataSetChanged is enough to show a reload.
     */
    private ArrayList<NotesModel> notesModelArrayList;
    private String filePath = null;
    /**
     * Null until the first long press and set back to null by cleanSelectedNoteIfExist. The select
     * callback and share use it without a null check, so they need a long press to have happened
     * first.
     */
    private List<NotesModel> selectedNotesList;
    private NotesAdapter notesAdapter;
    private SpeechPresenter speechPresenter;

    /**
     * VoiceNotes sets this to true. While it is true, leaving selection mode clears the toolbar
     * menu without putting the dashboard menu back.
     */
    public boolean isShortcutOpen = false;


    /**
     * Attempts every selected file and returns true if at least one was deleted. For example, with
     * 3 selected and one already gone, it returns true. With an empty selection, or if every
     * delete fails, it returns false.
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

    private void getList() {
        // Cleared first, so a missing folder leaves an empty grid rather than stale notes.
        notesModelArrayList.clear();
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bolo/BoloNotes/";


        // listFiles returns null when the folder doesn't exist or isn't a directory, so no notes
        // are added in that case.
        File[] listFile = new File(filePath).listFiles();
        if (listFile != null) {
            for (int index = 0; index < listFile.length; index++) {
                String filePath = listFile[index].getAbsolutePath();
                NotesModel notesModel = new NotesModel(filePath);
                notesModelArrayList.add(notesModel);
            }
            // java.io.File doesn't specify the order of listFiles, so the grid shows whatever
            // order it returns, reversed.
            Collections.reverse(notesModelArrayList);
        }
    }

    /**
     * Needs recyclerView to be set already; onActivityCreated assigns it just before the call. The
     * list object is created here once and shared with the adapter.
     */
    private void inItComponent() {
        notesModelArrayList = new ArrayList<>();


        getList();
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        notesAdapter = new NotesAdapter(notesModelArrayList, getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notesAdapter);


        notesAdapter.setVoiceNotesListener(new NotesAdapter.VoiceNotesListener() {
            @Override
            public void onVoiceNoteClicked(NotesModel note) {

                // A plain click deletes the note's file right away with no dialog, then reloads
                // the grid.
                File file = new File(note.getFilePath());
                file.delete();
                getList();
                notesAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "Note Deleted Successfully!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onVoiceNoteLongPressed(List<NotesModel> modelList) {

                // Adds the selection menu to the toolbar. cleanSelectedNoteIfExist clears it
                // again.
                baseActivity.toolbar.inflateMenu(R.menu.recoding_menu_opt);
                // Created lazily because cleanSelectedNoteIfExist sets it to null each time
                // selection mode ends.
                if (selectedNotesList == null)
                    selectedNotesList = new ArrayList<>();
                selectedNotesList.clear();
                selectedNotesList.addAll(modelList);
                baseActivity.toolbar.setTitle(selectedNotesList.size() + " Selected");

                isContextMenuOpen = true;
                // Passes the mode to the adapter so that taps after this go to selection instead
                // of the click action.
                notesAdapter.setContextMenuOpen(isContextMenuOpen);
            }

            @Override
            public void onVoiceNoteSelectListener(List<NotesModel> modelList) {
                selectedNotesList.clear();
                selectedNotesList.addAll(modelList);
                baseActivity.toolbar.setTitle(selectedNotesList.size() + " Selected");
                // Share only reads the first selected note, so it is hidden for 2 or more notes
                // and shown for exactly 1. Removing the last selected note ends selection mode.
                if (selectedNotesList.size() > 1)
                    baseActivity.toolbar.getMenu().findItem(R.id.share).setVisible(false);
                else if (selectedNotesList.size() == 0)
                    cleanSelectedNoteIfExist();
                else
                    baseActivity.toolbar.getMenu().findItem(R.id.share).setVisible(true);
            }
        });
    }

    /**
     * Ends selection mode by resetting the toolbar, the adapter's selection state and this
     * fragment's selected list. It calls clear() on notesAdapter.selectedItemsList and on
     * selectedNotesList, so both must be non-null, which is the case after a long press. Calling
     * it otherwise throws a NullPointerException.
     */
    public void cleanSelectedNoteIfExist() {
        baseActivity.toolbar.getMenu().clear();
        if (!isShortcutOpen)
            baseActivity.toolbar.inflateMenu(R.menu.dashboard_menu);
        isContextMenuOpen = false;
        notesAdapter.setContextMenuOpen(false);
        notesAdapter.booleanArray.clear();
        // Called after booleanArray is cleared so that the items redraw as unselected.
        notesAdapter.notifyDataSetChanged();
        notesAdapter.selectedItemsList.clear();
        notesAdapter.selectedItemsList = null;
        baseActivity.toolbar.setTitle(R.string.speech_note);
        selectedNotesList.clear();
        selectedNotesList = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity isn't a BaseActivity.
        baseActivity = ((BaseActivity) getActivity());
        // Hides this layout's own toolbar_view. Titles and menus go to baseActivity.toolbar
        // instead.
        rootView.findViewById(R.id.toolbar_view).setVisibility(View.GONE);
        // onActivityCreated runs after onCreateView, so rootView is already inflated here.
        recyclerView = rootView.findViewById(R.id.notes_recycler_view);

        inItComponent();

        FloatingActionButton fab = rootView.findViewById(R.id.voiceNotesFb);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts WriteNotes with no extras, which makes it open as a new, empty note.
                startActivity(new Intent(getContext(), WriteNotes.class));

            }
        });

    }

    /**
     * The host calls this. It acts only in selection mode and returns nothing, so the host decides
     * on its own back handling.
     */
    public void onBackPressed() {
        if (isContextMenuOpen)
            cleanSelectedNoteIfExist();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            // Only the first selected note is shared; the select callback hides share unless
            // exactly one note is selected.
            String path = selectedNotesList.get(0).getFilePath();
            // the file's own name, without its ".txt" suffix, is the title
            String title = new File(path).getName();
            // Cuts the last four characters. For example, "Shopping.txt" becomes "Shopping". A
            // name shorter than four characters would throw StringIndexOutOfBoundsException.
            title = title.substring(0, title.length() - (".txt").length());
            File file = new File(selectedNotesList.get(0).getFilePath());
            StringBuilder contents = new StringBuilder();

            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a '\n' added, so the shared text always ends with a newline,
                    // even if the file didn't.
                    contents.append(line).append('\n');
                }
                reader.close();

            } catch (Exception ex) {
                // A read error is only logged, and whatever was read before it, possibly nothing,
                // is still shared.
                Log.e("Extracting text", "" + ex);
            }
            // For example, title "Shopping" and a file containing "milk" give "Shopping\nmilk\n".
            String fulltext = title + "\n" + contents;
            // The presenter is built with a null view because only sendNote is used here.
            speechPresenter = new PresenterImpl(getContext(), null);
            speechPresenter.sendNote(fulltext);
        }
        if (id == R.id.delete) {

            new AlertDialog.Builder(getContext())
                    .setTitle("Delete Note!")
                    .setMessage("Are you sure you want to Delete?")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The list reloads and selection mode ends only if at least one file
                            // was deleted. Otherwise the selection stays as it was.
                            if (deleteNote()) {
                                Toast.makeText(getContext(), "Note Deleted Successfully!", Toast.LENGTH_SHORT).show();
                                getList();
                                notesAdapter.notifyDataSetChanged();
                                cleanSelectedNoteIfExist();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();

        }

        // Returns Fragment's default result, so the item is not reported as handled from here.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pins the shortcut only while the fragment is visible to the user and the shortcut isn't
        // present yet.
        if (getUserVisibleHint() && !ShortcutHelper.hasSpeechShortcut()) {
            ShortcutHelper.pinShortcutToSpeechNote(getContext());
        }

        // Reloads on every resume, so notes saved in WriteNotes appear when the user comes back.
        getList();
        notesAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the views through it.
        rootView = inflater.inflate(R.layout.activity_voice_notes, container, false);
        return rootView;
    }
}

/*
 * Shows one card per note file and reads each file's text from disk every time its row is bound.
 * The list of paths, the selection flags in booleanArray and selectedItemsList are all shared by
 * every row, so any change calls notifyDataSetChanged to redraw them all. A long press starts
 * selection, reports the list to the listener and hides every delete button. Once the screen calls
 * setContextMenuOpen(true), taps toggle selection; otherwise a tap opens WriteNotes with the
 * note's title and text. Confirming the delete dialog hands the row's model to the listener's
 * onVoiceNoteClicked.
 */
package bolo.codeplay.speechnote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.application.BoloApplication;

import com.bolo.callertheme.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesViewHolder> {

    /**
     * Null until the first long press creates it, and non-null from then on. The same list object
     * is passed to the listener on every change, so the listener sees later additions and
     * removals.
     */
    public List<NotesModel> selectedItemsList;
    private ArrayList<NotesModel> notesModelArrayList;
    private NotesModel notesModel;
    private Context context;
    private  Bundle bundle;

    /**
     * Keyed by adapter position, not by note, and true marks a selected card. Positions never set
     * read as false.
     */
    public SparseBooleanArray booleanArray = new SparseBooleanArray();

    /*
     *Is our context menu open or not
     * */
    private boolean isContextMenuOpen = false;

    /**
     * While null, a long press returns false and taps do nothing.
     */
    private VoiceNotesListener voiceNotesListener;

    public NotesAdapter(ArrayList<NotesModel> notesModelArrayList, Context context) {
        // Keeps the caller's list object rather than a copy, so changes the caller makes show up
        // at the next notify.
        this.notesModelArrayList = notesModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public NotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_view, parent, false);
        return new NotesViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull final NotesViewHolder holder, final int position) {
        // Captured as final so the listeners below add and remove this same instance.
        final NotesModel model = notesModelArrayList.get(position);
        // The title is the file's own name without its last 4 characters, ".txt".
        String fileName = new File(notesModelArrayList.get(position).getFilePath()).getName();
        // For "Shopping.txt" this gives "Shopping". A name shorter than four characters makes
        // substring throw.
        String title = fileName.substring(0, fileName.length() - 4);
        holder.etNotesTitle.setText(title);

        //Reading the content from the text file
        File file = new File(notesModelArrayList.get(position).getFilePath());
        StringBuilder fileText = new StringBuilder();
        String line;
        BufferedReader br;
        try {
            // A newline is appended after every line, so a file holding "a" without a final
            // newline shows as "a\n".
            br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null) {
                fileText.append(line);
                fileText.append('\n');
            }
            br.close();
        } catch (Exception e) {
            // On a read failure the card shows whatever text was read before the error, possibly
            // nothing.
            Log.e("Extracting text", "" + e);
        }
        holder.etNotesText.setText(fileText.toString());


        /*
         * no-op click listener, replaced further below
         * */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // A non-null list means selection has begun, and then no row offers delete.
        if (selectedItemsList != null) {
            holder.btDelete.setVisibility(View.GONE);
        } else {
            holder.btDelete.setVisibility(View.VISIBLE);
        }


        // Rows are recycled, so both branches set the outline and text colours. Otherwise a
        // recycled view could keep the look of a previously selected row.
        if (booleanArray.get(position)) {
            holder.cardViewOutlineLayout.setBackgroundResource(R.drawable.outline_cardview);
            holder.etNotesText.setTextColor(Color.BLACK);
            holder.etNotesTitle.setTextColor(Color.BLACK);
        } else {
            holder.cardViewOutlineLayout.setBackgroundResource(R.color.white);
            holder.notesCardView.setCardBackgroundColor(BoloApplication.getApplication().getResources().getColor(R.color.white));
            holder.etNotesText.setTextColor(Color.BLACK);
            holder.etNotesTitle.setTextColor(Color.BLACK);
        }


        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*------------------
                 * create dailog box on Delete button click
                 --------------------*/

                new AlertDialog.Builder(context)
                        .setTitle("Delete Note!")
                        .setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog only confirms the choice; the listener decides what
                                // happens to the note.
                                voiceNotesListener.onVoiceNoteClicked(notesModelArrayList.get(position));
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //send it to activity
                if (voiceNotesListener != null) {
                    if (selectedItemsList == null) {
                        selectedItemsList = new ArrayList<>();
                    }

                    // A long press always adds the note, whether or not it is already in the list.
                    selectedItemsList.add(model);
                    voiceNotesListener.onVoiceNoteLongPressed(selectedItemsList);
                    // SparseBooleanArray.append also overwrites an existing key, so this works for
                    // any position order.
                    booleanArray.append(position, true);
                    // Rebinding every row hides all delete buttons now that selectedItemsList is
                    // non-null.
                    notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });



       // This replaces the empty listener set above, because a view holds only one click listener.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               //send it to activity
               if (voiceNotesListener != null) {
                   if (isContextMenuOpen) {

                       if (booleanArray.get(position)) {
                           booleanArray.append(position, false);
                           // NotesModel does not override equals, so remove matches by identity,
                           // and model is the very instance added earlier.
                           selectedItemsList.remove(model);
                       } else {
                           booleanArray.append(position, true);
                           selectedItemsList.add(model);
                       }
                       voiceNotesListener.onVoiceNoteSelectListener(selectedItemsList);
                       notifyDataSetChanged();

                   } else {
                       bundle = new Bundle();
                       bundle.putString("title",title);
                       // Passes the title and text as they were when the row was bound, not a
                       // fresh read of the file.
                       bundle.putString("fileText", fileText.toString());
                       Intent i = new Intent(context, WriteNotes.class);
                       i.putExtras(bundle);
                       // NEW_TASK is required because the activity is started from the application
                       // context rather than from an activity.
                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       BoloApplication.getApplication().startActivity(i);
                   }
               }
           }
       });
    }

    @Override
    public int getItemCount() {
        return notesModelArrayList.size();
    }

    public void setVoiceNotesListener(VoiceNotesListener voiceNotesListener) {
        this.voiceNotesListener = voiceNotesListener;
    }

    // sets whether the context menu is open
    public void setContextMenuOpen(boolean contextMenuOpen) {
        // When true, taps toggle selection instead of opening the editor. The adapter never sets
        // this itself.
        this.isContextMenuOpen = contextMenuOpen;
    }

    /**
     * All three callbacks come from row clicks. The two list callbacks receive the adapter's own
     * selectedItemsList object.
     */
    public interface VoiceNotesListener {

        void onVoiceNoteClicked(NotesModel note);

        void onVoiceNoteLongPressed(List<NotesModel> voiceNotesArrayList);

        void onVoiceNoteSelectListener(List<NotesModel> notesModelList);
    }
}

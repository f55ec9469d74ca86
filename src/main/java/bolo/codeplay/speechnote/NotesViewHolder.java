/*
 * Holds the views of one inflated notes_view row, found once by id in the constructor. The adapter
 * then sets text, colours, visibility and listeners on these fields directly for every bind.
 */
package bolo.codeplay.speechnote;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.views.AppTextView;
import bolo.codeplay.com.views.BoldTextView;

import com.bolo.callertheme.R;

public class NotesViewHolder extends RecyclerView.ViewHolder {

    public BoldTextView etNotesTitle;
    public AppTextView etNotesText;
    public Button btDelete;
    public CardView notesCardView;
    public FrameLayout cardViewOutlineLayout;

    /**
     * Each field is null if the layout lacks that id, and a cast error is thrown if the view's
     * type does not match.
     */
    public NotesViewHolder(@NonNull View itemView) {
        super(itemView);
        etNotesTitle = itemView.findViewById(R.id.txtNotesTitle);
        etNotesText = itemView.findViewById(R.id.txtNoteText);
        btDelete = itemView.findViewById(R.id.btDelete);
        notesCardView = itemView.findViewById(R.id.notesCardView);
        cardViewOutlineLayout = itemView.findViewById(R.id.cardViewOutlineLayout);
    }
}

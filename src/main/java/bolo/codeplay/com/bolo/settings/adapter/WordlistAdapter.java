/*
 * Shows one tag's keyword strings in a RecyclerView, each row with a button that either deletes
 * the word or, when only one word is left, opens the voice assistant in the hosting
 * CustomizeWordActivity. Deleting goes through deleteWord, which removes the keyword from
 * BoloSingleTon storage first, then from the in-memory list, then refreshes the rows and passes
 * the new count to the activity's checkLimit. The context given to the constructor must be a
 * CustomizeWordActivity, because both the delete and edit paths cast it to one.
 */
package bolo.codeplay.com.bolo.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.settings.CustomizeWordActivity;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;

import java.util.List;

public class WordlistAdapter extends RecyclerView.Adapter<WordlistAdapter.MyViewHolder> {

    Context context;
    /**
     * Kept by reference and removed from directly, so the caller's list shrinks along with the
     * adapter's.
     */
    List<String> wordList;
    /**
     * Passed with each removed word to deleteKeyword.
     */
    String tag;
    public boolean editMode=false;
    public int editPosition=-1;

    public WordlistAdapter(Context mContext, List<String> wordList, String tag) {
        this.context = mContext;
        this.wordList = wordList;
        this.tag = tag;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView word;
        ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            word = view.findViewById(R.id.word_name);
            delete = view.findViewById(R.id.delete);
        }
    }

    public void deleteWord(int index){
        // An index at or past the end is ignored; for example, index 3 on a 3-word list does
        // nothing.
        if(wordList.size() >index) {
            BoloSingleTon.getInstance(context).deleteKeyword(tag, wordList.get(index), context);
            wordList.remove(index);
            notifyItemRemoved(index);
            ((CustomizeWordActivity) context).checkLimit(wordList.size());
            // The full refresh rebinds every row, so click listeners, which hold the position
            // captured at bind time, get the shifted positions after the removal.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final WordlistAdapter.MyViewHolder holder, final int position) {
        holder.word.setText(wordList.get(position));
        // With only one word left, the button edits it instead of deleting it
        if(wordList.size()==1){
            holder.delete.setImageResource(R.drawable.ic_action_edit);
            editMode =true;
        }else{
            holder.delete.setImageResource(R.drawable.ic_action_delete);
            editMode =false;
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editMode)
                    ((CustomizeWordActivity)context).openVoiceAssitant();
                else
                    deleteWord(position);
            }
        });
    }

    @Override
    public WordlistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The attachToRoot argument is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_word_list_view, parent, false);
        return new WordlistAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }
}

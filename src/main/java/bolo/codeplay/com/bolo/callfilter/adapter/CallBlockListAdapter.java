/*
 * Shows blocked numbers in a RecyclerView, one row per entry, each with an unblock button. The
 * button casts the adapter's context to CallBlockList and calls unblockNumber, so the adapter must
 * be built with that activity as its context or a click throws ClassCastException. numberList is
 * public and held by reference, so getItemCount follows whatever that list currently contains.
 */
package bolo.codeplay.com.bolo.callfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.callfilter.CallBlockList;
import bolo.codeplay.com.bolo.database.BlockListTable;

import java.util.List;

public class CallBlockListAdapter extends RecyclerView.Adapter<CallBlockListAdapter.MyViewHolder> {

    public List<BlockListTable> numberList;
    private Context context;

    public CallBlockListAdapter(Context context, List<BlockListTable> numberList) {
        this.context = context;
        this.numberList = numberList;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        String number = numberList.get(position).getPhnNumber();

        // A null number clears the text, so a recycled row keeps no earlier number.
        holder.number.setText(number);

        // The listener captures the bind-time position and reads the list at that index when
        // clicked, so the number passed is whatever the list holds there at that moment.
        holder.unblockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallBlockList blockList = (CallBlockList) context;
                blockList.unblockNumber(numberList.get(position).getPhnNumber(),position);

            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(context).inflate(R.layout.row_call_block, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return numberList.size();
    }

    /**
     * Caches the number label and unblock button so binding avoids repeated view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        Button unblockBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            number=itemView.findViewById(R.id.number_tv);
            unblockBtn=itemView.findViewById(R.id.unblock);
        }
    }
}

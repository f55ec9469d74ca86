/*
 * Caches the views of one call-log list row, found by id once when the RecyclerView creates the
 * holder, so binding can set text, images and click handlers without looking them up again.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterViewHolder extends RecyclerView.ViewHolder {
    public TextView name, number, time, duration, letter;
    public ImageView type, optionIcon;
    public CircleImageView userImg;
    public View callBtn, messageBtn, detailsBtn, addBtn, frame;
    public View optionPane;
    public CardView cardView;

    public AdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        number = itemView.findViewById(R.id.number);
        time = itemView.findViewById(R.id.time);
        duration = itemView.findViewById(R.id.duration);
        type = itemView.findViewById(R.id.type);
        userImg = itemView.findViewById(R.id.user_img);
        letter = itemView.findViewById(R.id.letter);
        optionIcon = itemView.findViewById(R.id.optionIcon);
        optionPane = itemView.findViewById(R.id.option_pane);
        callBtn = itemView.findViewById(R.id.call_btn);
        messageBtn = itemView.findViewById(R.id.message_btn);
        detailsBtn = itemView.findViewById(R.id.detail_btn);
        addBtn = itemView.findViewById(R.id.add_btn);
        cardView = itemView.findViewById(R.id.card);
        frame = itemView.findViewById(R.id.frame);
        // These are hidden only here, at creation. A recycled holder keeps whatever visibility its
        // last binding left, so only a freshly created row is sure to start with the option pane
        // and the number collapsed.
        optionPane.setVisibility(View.GONE);
        number.setVisibility(View.GONE);
    }
}

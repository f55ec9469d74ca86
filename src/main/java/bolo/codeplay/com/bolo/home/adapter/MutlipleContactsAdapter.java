/*
 * Shows contacts as rows with their name, number and a coloured circle holding the first letter.
 * Tapping a row places a call to that number and then informs the click listener. Each bind starts
 * a background thread that looks up a photo by phone number. That thread posts the photo to the
 * main thread, where it is dropped if the holder has since been bound to another contact. The
 * listener can be given in the constructor or replaced later through setOnItemClickListener;
 * setData swaps the list without notifying the RecyclerView.
 */
package bolo.codeplay.com.bolo.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.model.MutlipleContactsModel;
import bolo.codeplay.com.bolo.service.images.UsersImageHandler;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class MutlipleContactsAdapter extends RecyclerView.Adapter<MutlipleContactsAdapter.ContactsViewHolder> {

    private Context ctx;
    private List<MutlipleContactsModel> contactsList;
    private OnItemClickListener onItemClickListener;
    /**
     * Listener told after a row's call is placed. The click handler skips it when it is null.
     */
    private OnItemClickListener itemClickListener;

    public MutlipleContactsAdapter(Context ctx, List<MutlipleContactsModel> contactsList, OnItemClickListener onItemClickListener) {
        this.ctx = ctx;
        this.contactsList = contactsList;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactsViewHolder contactsViewHolder, int position) {

        final MutlipleContactsModel contacts = contactsList.get(position);
        contactsViewHolder.contactName.setText(contacts.getName());
        contactsViewHolder.contactNumber.setText(contacts.getNumber());

        // The initial is the upper-cased first character, and "#" for an empty name; for example,
        // "maya" gives "M".
        String firstLetter = contacts.getName().length() > 0 ? Character.toString(contacts.getName().charAt(0)).toUpperCase() : "#";

        // A previous bind may have hidden the letter after a photo arrived, so both views are
        // shown again before the new contact's data goes in.
        contactsViewHolder.firstLetter.setVisibility(View.VISIBLE);
        contactsViewHolder.contactsImage.setVisibility(View.VISIBLE);
        // Marks the holder with its contact, so a late photo for an earlier contact is dropped,
        // and stops a photo load still running for that earlier contact.
        contactsViewHolder.itemView.setTag(contacts);
        Glide.with(BoloApplication.getApplication()).clear(contactsViewHolder.contactsImage);
        // Picks one of the first four entries of CallLogUtils.colors as the circle background. The
        // pick is made again on each bind, so a row's colour can change when it is rebound.
        int randomColor = new Random().nextInt(4);
        contactsViewHolder.contactsImage.setImageResource(CallLogUtils.colors[randomColor]);
        contactsViewHolder.firstLetter.setText(firstLetter);


        contactsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallLogUtils.makeCall(BoloApplication.getApplication(), contacts.getNumber());
                // itemClickListener is set by the constructor or by setOnItemClickListener.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });


        // The photo lookup runs off the main thread, one thread per bind, so that scrolling is not
        // blocked by the lookup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap contactImg = UsersImageHandler.userImageForPhoneNumber(contacts.getNumber(), BoloApplication.getApplication());

                if (contactImg != null) {
                    // Views may only be changed on the main thread, so the result is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // This is an identity check against the tag set at bind time. If the
                            // holder was rebound to another contact, the stale photo is discarded.
                            if (contactsViewHolder.itemView.getTag() != contacts) {
                                return;
                            }
                            // Loads a 10% thumbnail first, then the full bitmap, and hides the
                            // letter so the photo replaces the coloured circle.
                            Glide.with(BoloApplication.getApplication()).load(contactImg).thumbnail(0.1f).into(contactsViewHolder.contactsImage);
                            contactsViewHolder.firstLetter.setVisibility(View.GONE);
                            contactsViewHolder.contactsImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();

    }

    @NonNull
    @Override
    public ContactsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.contact_name_model,null);
        return new ContactsViewHolder(view,onItemClickListener);
    }


    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter for the rows to change.
     */
    public void setData(List<MutlipleContactsModel> contactsList){
        this.contactsList = contactsList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    // this ViewHolder class is used to hold the view for each item in the recyclerView
    public static class ContactsViewHolder extends RecyclerView.ViewHolder {
        TextView firstLetter;
        TextView contactName;
        TextView contactNumber;
        ImageView contactsImage;
        View itemView;

        public ContactsViewHolder(@NonNull View itemView,final OnItemClickListener onItemClickListener) {
            super(itemView);
            this.itemView = itemView;

            //getting the fields
            firstLetter = itemView.findViewById(R.id.letter);
            contactName = itemView.findViewById(R.id.name);
            contactNumber = itemView.findViewById(R.id.number);
            contactsImage = itemView.findViewById(R.id.user_img);

        }
    }


    public interface OnItemClickListener {
        void onItemClick();
    }
}

/*
 * Shows contacts in a RecyclerView with first-letter section headers and colour placeholders that
 * a background photo lookup can replace. Search narrows the list by name and highlights the
 * matched text. The Filter searches allContacts, and publishResults copies the matches into list
 * and calls notifyDataSetChanged; updateList replaces list but leaves allContacts unchanged. In
 * binding, the public fields hasSearch, dialerSearch and pattern, set from outside, together with
 * query, set by the filter, decide whether numbers, headers and highlights appear. Taps reach the
 * ClickModel listener only when one is set.
 */
package bolo.codeplay.com.bolo.calllogsmodule.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.service.images.UsersImageHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list adapter with name search. list holds the rows shown. allContacts is the full copy
 * taken at construction, which every search runs against.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements Filterable {
    /**
     * When true, rows with a non-empty number show it, and the first highlight branch can match on
     * the number.
     */
    public boolean hasSearch = false;
    /**
     * When true, every row shows its number and no row shows a section header.
     */
    public boolean dialerSearch = false;

    /**
     * When non-empty, binding uses the second highlight branch, which checks the number whatever
     * hasSearch is.
     */
    public String pattern = "";
    private Context context;
    private List<ContactModel> list;
    /**
     * Set by the filter to the last trimmed non-empty search text, lower-cased. An empty search
     * does not reset it.
     */
    public String query;
    private boolean isFiltered = false;
    private ClickModel listener;
    private List<ContactModel> allContacts;
    /**
     * Set true by an empty search and false by a non-empty one. The reset happens inside the loop,
     * so a non-empty search over an empty allContacts leaves it unchanged.
     */
    private boolean searchCleared;

    /**
     * Both fields get their own copies, so filtering into list does not change allContacts or the
     * caller's list.
     */
    public ContactAdapter(Context context, List<ContactModel> list) {
        this.context = context;
        this.list = new ArrayList<>(list);
        allContacts = new ArrayList<>(list);


    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.row_contact_list, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {

        final ContactModel contactModel = list.get(position);
        // The row this holder shows now, so a late photo lookup can tell it was recycled.
        holder.itemView.setTag(contactModel);
        // The colour is chosen by position modulo the palette size; for example, with 10 colours,
        // position 13 takes index 3. It is stored on the model, so the contact keeps it after
        // filtering moves it to another position.
        if (contactModel.getColorCode() == -1) {
            int colorIndex = position % CallLogUtils.colors.length;
            int colorCode = CallLogUtils.colors[colorIndex];
            contactModel.setColorCode(colorCode);
        }
        if ((hasSearch && !contactModel.getDisplayNumber().isEmpty()) || dialerSearch) {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(contactModel.getDisplayNumber());
        } else {
            holder.number.setVisibility(View.GONE);
        }

        // A header shows on the first row, when the previous row's letter is null, or when it
        // differs from this row's. For letters "A", "A", "B", headers appear at positions 0 and 2.
        if (!dialerSearch) {
            holder.divider.setText(contactModel.getFirstLetter());
            if (position > 0 && list.size() > position) {
                String tempPrev = list.get(position - 1).getFirstLetter();
                if (tempPrev != null) {
                    if (!tempPrev.equals(contactModel.getFirstLetter()) || position == 0) {
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Every bind resets the placeholder and letter, so a recycled holder does not keep the
        // previous contact's photo; the photo code below replaces them when a picture exists.
        holder.letter.setVisibility(View.VISIBLE);
        holder.circleImageView.setImageResource(contactModel.getColorCode());
        holder.name.setText(contactModel.getName());
        holder.letter.setText(contactModel.getFirstLetter());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onContactClicked(contactModel, holder.circleImageView);
                }
            }
        });

        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onContactUserImageClicked(contactModel, holder.circleImageView);
                }
            }
        });


        // The worker thread sets the checked flag as soon as the lookup returns, whatever the
        // result; only a non-null bitmap is stored and posted to the main looper.
        if (!contactModel.isUserImagePresentChecked()) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("sac",contactModel.getDisplayNumber());
                    Bitmap bitmap = UsersImageHandler.userImageForPhoneNumber(contactModel.getDisplayNumber(), context);
                    contactModel.setUserImagePresentChecked(true);
                    if (bitmap != null) {
                        contactModel.setUserImage(bitmap);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A holder recycled for another contact meanwhile keeps that
                                // contact's avatar.
                                if (holder.itemView.getTag() != contactModel)
                                    return;
                                holder.circleImageView.setImageBitmap(contactModel.getUserImage());
                                holder.letter.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            });
            thread.start();

        } else if (contactModel.getUserImage() != null) {
            holder.circleImageView.setImageBitmap(contactModel.getUserImage());
            holder.letter.setVisibility(View.GONE);
        }

        // Any exception while highlighting is ignored, so the row still shows plain text.
        try {
            // Highlights only after a search has set query and while pattern is empty. The number
            // is matched only if hasSearch is on and it contains query; otherwise the lower-cased
            // name is used. For example, query "an" in "Dana" gives start 1 and end 3. These
            // offsets come from lower-cased text but are applied to the view's text, so they line
            // up while lower-casing keeps the length.
            if (query != null && pattern.isEmpty()) {

                String searchedText = null;
                boolean isNumber = false;
                if (hasSearch && !contactModel.getDisplayNumber().isEmpty() && contactModel.getDisplayNumber().contains(query)) {
                    isNumber = true;
                    searchedText = contactModel.getDisplayNumber().toLowerCase();
                } else {
                    isNumber = false;
                    searchedText = contactModel.getName().toLowerCase();
                }

                if (searchedText.contains(query)) {
                    int starIndex = searchedText.indexOf(query);
                    int endIndex = starIndex + query.length();
                    CharSequence rowText = null;
                    if (isNumber)
                        rowText = holder.number.getText();
                    else {
                        rowText = holder.name.getText();
                    }
                    // The span goes on a new Spannable built from the view's current text, which
                    // is then set back as a spannable buffer.
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(rowText);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                    spannable.setSpan(fcs, starIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!isNumber)
                        holder.name.setText(spannable, TextView.BufferType.SPANNABLE);
                    else {
                        holder.number.setText(spannable, TextView.BufferType.SPANNABLE);
                    }
                }
            } else if (!pattern.isEmpty()) {

                String searchedText = null;
                boolean isNumber = false;

                // Matches like the branch above, except that the number is checked without needing
                // hasSearch.
                if (!contactModel.getDisplayNumber().isEmpty() && contactModel.getDisplayNumber().contains(query)) {
                    isNumber = true;
                    searchedText = contactModel.getDisplayNumber().toLowerCase();
                } else {
                    isNumber = false;
                    searchedText = contactModel.getName().toLowerCase();
                }

                if (searchedText.contains(query)) {
                    int starIndex = searchedText.indexOf(query);
                    int endIndex = starIndex + query.length();
                    CharSequence rowText = null;
                    if (isNumber)
                        rowText = holder.number.getText();
                    else {
                        rowText = holder.name.getText();
                    }
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(rowText);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                    spannable.setSpan(fcs, starIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!isNumber)
                        holder.name.setText(spannable, TextView.BufferType.SPANNABLE);
                    else {
                        holder.number.setText(spannable, TextView.BufferType.SPANNABLE);
                    }

                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(ClickModel listener) {
        this.listener = listener;
    }

    public void updateList(List<ContactModel> list) {
        this.list = new ArrayList<>(list);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String searchText = "";
            List<ContactModel> filterList = new ArrayList<>();
            try {
                if (constraint.length() == 0) {
                    filterList.addAll(allContacts);
                    searchCleared = true;
                } else {
                    searchText = constraint.toString().trim();
                    query = searchText.toLowerCase();
                    for (ContactModel item : allContacts) {
                        searchCleared = false;
                        String name = item.getName();
                        if (name != null && name.toLowerCase().contains(searchText.toLowerCase())) {
                            filterList.add(item);
                        }
                    }
                }
            } catch (Exception e) {

            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filterList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copies the matches into list in place and redraws the whole list.
            List<ContactModel> filteredList = (List<ContactModel>) results.values;

            if (null != filteredList) {
                list.clear();
                list.addAll(filteredList);
                notifyDataSetChanged();
                isFiltered = true;
            }

        }
    };

    /**
     * Holds the row views; the checkbox is always hidden.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView letter;
        TextView number;
        CircleImageView circleImageView;
        CheckBox checkBox;
        private TextView divider;


        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            name = itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.checkbox);
            letter = itemView.findViewById(R.id.textView);
            number = itemView.findViewById(R.id.number);
            circleImageView = itemView.findViewById(R.id.user_img);
            checkBox.setVisibility(View.GONE);

        }
    }

    /**
     * Both callbacks receive the contact and its avatar view.
     */
    public interface ClickModel {
        void onContactClicked(ContactModel model, View imgView);

        void onContactUserImageClicked(ContactModel model, View imgView);
    }
}

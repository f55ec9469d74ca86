/*
 * Dialog that lists several contacts in a RecyclerView and closes itself when an item is clicked.
 * The list can be supplied through setData before or after the view is built: before, it is kept
 * in contactsList and handed to the adapter in onCreateView; after, it is pushed into the existing
 * adapter and the rows are refreshed.
 */
package bolo.codeplay.com.bolo.home.Revamped.Fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.adapter.MutlipleContactsAdapter;
import bolo.codeplay.com.bolo.home.model.MutlipleContactsModel;

import java.util.ArrayList;
import java.util.List;

public class MultipleContactsFragment extends DialogFragment {

    private MutlipleContactsAdapter mutlipleContactsAdapter;
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter has a list even if setData is never called.
     */
    List<MutlipleContactsModel> contactsList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multiple_contact_list, container);
        // The title bar is removed and the window background made transparent, so only the
        // inflated layout shows; requestFeature has to run before the window content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView = view.findViewById(R.id.contact_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Clips the rows to the RecyclerView's outline, so they follow the shape of its
        // background.
        recyclerView.setClipToOutline(true);
        mutlipleContactsAdapter = new MutlipleContactsAdapter(getActivity(), contactsList, new MutlipleContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Any item click closes the dialog.
                dismiss();
            }
        });
        recyclerView.setAdapter(mutlipleContactsAdapter);

        return view;
    }

    public void setData(List<MutlipleContactsModel> contactsList) {
        this.contactsList = contactsList;
        // Before onCreateView the adapter is null, so the list is only stored here and picked up
        // when the adapter is created.
        if (mutlipleContactsAdapter != null) {
            mutlipleContactsAdapter.setData(contactsList);
            mutlipleContactsAdapter.notifyDataSetChanged();
        }
    }
}

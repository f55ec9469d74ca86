/*
 * Shows the contacts that match the dialed input in a RecyclerView. The host stores a T9 pattern
 * and digit string through setMatcher. Contacts arrive in onContactLoaded and are kept in
 * finalList, which loadContactsFromCache filters again. filterList does the matching on a
 * background thread and fills contactModels with name-prefix matches first, then number and
 * in-name matches. It then posts back to the main thread, where the adapter is created or
 * refreshed. Tapping a contact places a call, and tapping its image opens the detail screen with a
 * shared-element transition.
 */
package bolo.codeplay.com.bolo.calllogsmodule.dialer_component;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.CallLogDetailActivity;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.ContactAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.CallLogActionBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactLoaderBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactPresenter;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactsView;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchContactsFrag extends Fragment implements ContactsView, ContactAdapter.ClickModel {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * The list the adapter shows. filterList clears it at the start of each filter and the worker
     * thread refills it.
     */
    private List<ContactModel> contactModels = new ArrayList<>();
    /**
     * The full contact list from the last load, which loadContactsFromCache uses as its source.
     */
    private List<ContactModel> finalList = new ArrayList<>();
    private ContactPresenter contactPresenter;
    private ContactAdapter contactAdapter;
    /**
     * filterList reads both values; a null pattern throws inside the worker's try, so an empty
     * list is delivered.
     */
    private String number, pattern;
    /**
     * The filter worker in flight, replaced on each filterList call and set back to null when its
     * result is delivered.
     */
    private Thread filterListThread;

    /**
     * Called on the main thread once a filter has filled contactModels.
     */
    public interface FilterListenr {
        void onListFiltered();
    }

    @Override
    public void onContactUserImageClicked(ContactModel model, View v) {

        if (getActivity() != null)
            ((BaseActivity) getActivity()).outSideTouch();

        Intent intent = new Intent(getContext(), CallLogDetailActivity.class);
        // The model's image is dropped and its checked flag reset before the model goes into the
        // Intent extra.
        model.setUserImage(null);
        model.setUserImagePresentChecked(false);
        intent.putExtra("model", model);
        intent.putExtra("fromContact", true);
        String transitionName = ViewCompat.getTransitionName(v);
        // Throws if the tapped view has no transition name, before any activity starts.
        Objects.requireNonNull(transitionName);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(getActivity(), v,
                        transitionName);
        getActivity().startActivity(intent, options.toBundle());
    }

    private void filterList(List<ContactModel> models, FilterListenr listenr) {

        contactModels.clear();
        List<ContactModel> startingList = new ArrayList<>();
        List<ContactModel> normalList = new ArrayList<>();

        // An interrupted earlier worker leaves its loop early and posts no result.
        if (filterListThread != null)
            filterListThread.interrupt();

        filterListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread worker = Thread.currentThread();
                try {

                    // Removing ^ lets the T9 sequence match anywhere in the name. Example:
                    // ".*^[abc2][def3].*" matches "adam" through the anchored form, and matches
                    // "robadams" (from "Rob Adams") only through this form.
                    String unanchoredPattern = pattern.replace("^", "");
                    for (ContactModel model : models) {

                        if (!worker.isInterrupted()) {
                            // A match here puts the contact in the first tier; this test runs
                            // before the number and unanchored checks, which fill the second tier.
                            if (model.getName().toLowerCase().matches(pattern)) {
                                startingList.add(model);
                            } else if (number.length() > 1 && model.getDisplayNumber().replaceAll("[^0-9]", "")
                                    .contains(number)) {
                                normalList.add(model);
                            } else if (model.getName().replace(" ", "").toLowerCase().matches(unanchoredPattern)) {
                                normalList.add(model);
                            }
                        } else return;
                    }

                    contactModels.addAll(startingList);
                    contactModels.addAll(normalList);

                } catch (Exception e) {
                }


                // A failed filter still posts a result, so the list is shown empty or partly
                // filled.
                if (!worker.isInterrupted()) {

                    // Posted to the main looper because the listener changes the RecyclerView and
                    // adapter.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A newer filter has replaced this one and will deliver its own result.
                            if (filterListThread != worker)
                                return;
                            listenr.onListFiltered();
                            filterListThread = null;
                        }
                    });
                }

            }
        });
        filterListThread.start();


    }


    public ContactPresenter getContactPresenter() {
        if (contactPresenter == null)
            contactPresenter = ContactLoaderBuilder.getInstance(getContext(), this);
        return contactPresenter;
    }

    public void loadContactsFromCache() {
        try {
            // Without contact permission it logs and stops; an exception from the check itself is
            // swallowed, and loading continues.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Log.e("Contact Permission", "Contact Permission Required for Searching");
                return;
            }
        } catch (Exception e) {
        }

        // An empty cache starts a load for this fragment. The filter below still runs over the
        // empty cache, so the list stays empty until contacts arrive.
        if (finalList.size() == 0)
            getContactPresenter().loadContactsWithNumber();

        filterList(finalList, new FilterListenr() {
            @Override
            public void onListFiltered() {
                recyclerView.stopScroll();
                // The first result creates the adapter with the current pattern and query; later
                // results update them and refresh the list.
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(getContext(), contactModels);
                    contactAdapter.dialerSearch = true;
                    contactAdapter.pattern = pattern;
                    contactAdapter.query = number;
                    contactAdapter.setListener(SearchContactsFrag.this);
                    recyclerView.setAdapter(contactAdapter);
                } else {
                    recyclerView.stopScroll();
                    contactAdapter.pattern = pattern;
                    contactAdapter.query = number;
                    contactAdapter.updateList(contactModels);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView was inflated in onCreateView, which runs before this method.
        recyclerView = rootView.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Any change in scroll state dismisses the outside-touch state and the soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((BaseActivity) getActivity()).outSideTouch();
                Utility.hideSoftKeyboard(getActivity());
            }
        });

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Loads contacts only when permission is granted; the result arrives in onContactLoaded.
        contactPresenter = ContactLoaderBuilder.getInstance(getContext(), this);
        contactPresenter.loadContactsWithNumber();

    }

    @Override
    public void onContactClicked(ContactModel model, View v) {
        try {

            // Any exception from placing the call is swallowed.
            new CallLogActionBuilder(getContext()).onCall(model.getDisplayNumber());

        } catch (Exception e) {
        }
        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onContactLoaded(List<ContactModel> models) {

        // Replaces the cache and filters the new models with whatever matcher was last set.
        finalList.clear();
        finalList.addAll(models);
        filterList(models, new FilterListenr() {
            @Override
            public void onListFiltered() {
                recyclerView.stopScroll();
                if (contactAdapter == null) {

                    // Unlike loadContactsFromCache, this path does not give the adapter a pattern
                    // or query.
                    contactAdapter = new ContactAdapter(getContext(), contactModels);
                    contactAdapter.dialerSearch = true;
                    contactAdapter.setListener(SearchContactsFrag.this);
                    recyclerView.setAdapter(contactAdapter);
                } else {
                    contactAdapter.updateList(contactModels);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        });


    }


    /**
     * Only stores the values; they take effect on the next filterList run.
     */
    public void setMatcher(String pattern, String number) {
        this.pattern = pattern;
        this.number = number;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.fragment_search_contacts, container, false);

        return rootView;
    }
}

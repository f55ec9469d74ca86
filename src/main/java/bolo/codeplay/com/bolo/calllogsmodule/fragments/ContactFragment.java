/*
 * Shows the device contacts in a list and narrows it to the typed query. Once READ_CONTACTS is
 * granted, a ContactPresenter loads contacts and hands them to onContactLoaded. That method
 * filters them on a background thread against the stored queryStr and posts the result to the main
 * thread, where onFilterCompleted copies it into contactList and creates or refreshes the
 * ContactAdapter. filterListThread is shared between calls, so a newer search can interrupt an
 * older one, and the older one's late result is dropped. A content observer registered on the
 * contacts URI is given this fragment, and onContactAdded clears and reloads. Without the
 * permission a notice is shown that opens app settings; both the settings return and the
 * permission callback start the load.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.ContentAdditionObserver;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.ContactAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactLoaderBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactPresenter;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactsView;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.permissioncenter.BoloPermission;
import bolo.codeplay.com.bolo.utils.Utility;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements ContactsView, ContactAdapter.ClickModel {

    private View view;
    private ContactAdapter contactAdapter;
    private View rootView;
    /**
     * The background filter whose result is currently wanted, or null when none is. The
     * main-thread post compares itself against this field, so reassigning or nulling it discards a
     * running search's result.
     */
    private Thread filterListThread;

    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButton;
    private TextView tvNoPermission;
    private ContactPresenter contactPresenter;
    private ContentAdditionObserver contentAdditionObserver;
    /**
     * Backing list handed to the adapter on the first result; onFilterCompleted refills this same
     * instance rather than replacing it, and later calls also pass it to updateList.
     */
    List<ContactModel> contactList = new ArrayList<>();

    /**
     * Last query typed, stored even before the adapter exists so that the first load is already
     * filtered by it; empty means the whole list is shown.
     */
    private String queryStr = "";

    /**
     * Opens the system screen for creating a new contact
     *
     * @param context For StartActivity
     */
    public static void addToContact(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        try {

            // The change observer is registered only when READ_CONTACTS is granted. Any exception
            // is swallowed and leaves the observer null, so onDestroy then has nothing to
            // unregister.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                contentAdditionObserver = new ContentAdditionObserver(getContext(), this);
                // Passing true also reports changes under descendant URIs, such as a single
                // contact's entry.
                getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentAdditionObserver);

            }
        } catch (Exception e) {

        }

        tvNoPermission = rootView.findViewById(R.id.tv_no_permissiom);
        floatingActionButton = rootView.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToContact(getContext());
            }
        });

        // Fetched once here and captured by the scroll listener below.
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);


        recyclerView = rootView.findViewById(R.id.rcv);

        // Any scroll state change, including the start of a drag, triggers outSideTouch and hides
        // the soft keyboard; the null check covers scroll events arriving after the fragment has
        // left its activity.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).outSideTouch();

                if (inputMethodManager.isActive()) {
                    Utility.hideSoftKeyboard(getActivity());
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tvNoPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoloPermission.openApplicationSetting(ContactFragment.this);
            }
        });
        // Without permission the list stays empty: the request is made through the activity, the
        // notice is shown and the add button is hidden until a later check finds the permission
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, BoloPermission.PERMISSION_REQ);
            tvNoPermission.setVisibility(View.VISIBLE);
            floatingActionButton.hide();
        } else {
            contactPresenter = ContactLoaderBuilder.getInstance(getContext(), this);
            contactPresenter.loadContacts();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tapping the notice opens app settings; on return the permission is checked again and, if
        // granted, the same presenter setup as the granted branch of onActivityCreated runs and
        // the notice is hidden.
        if (requestCode == BoloPermission.DEVICE_SETTING_REQ) {
            //Returned From Settings
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                contactPresenter = ContactLoaderBuilder.getInstance(getContext(), this);
                contactPresenter.loadContacts();
                tvNoPermission.setVisibility(View.GONE);
                floatingActionButton.show();
            }
        }
    }

    @Override
    public void onContactAdded() {
        // Clear comes before load so that onContactLoaded receives a fresh list, which is filtered
        // again with queryStr.
        contactPresenter.clearContacts();
        contactPresenter.loadContacts();
    }

    @Override
    public void onContactClicked(ContactModel contactModel, View v) {
        clearSearchFiled();
        ((BaseActivity) getActivity()).outSideTouch();
        // Appending the id to Contacts.CONTENT_URI gives a URI for that one contact, which
        // ACTION_VIEW opens in whatever app handles it.
        String contactID = String.valueOf(contactModel.getId());
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(contactUri);
        // resolveActivity returns null when no installed app handles the intent; startActivity
        // would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Error App Not Found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The observer is non-null only if registration succeeded in onActivityCreated;
            // nulling it after unregistering makes a repeated call do nothing.
            if (contentAdditionObserver != null) {
                contentAdditionObserver.cleanup();
                getContext().getContentResolver().unregisterContentObserver(contentAdditionObserver);
                contentAdditionObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the posted filter result or directly on the empty-query path, and copies the
     * list into contactList. The first call creates and attaches the adapter; later calls push the
     * list into the existing one. stopScroll in both branches halts a running fling before the
     * data under it changes.
     */
    public void onFilterCompleted(List<ContactModel> filteredContactList) {

        contactList.clear();
        contactList.addAll(filteredContactList);
        if (contactAdapter == null) {
            recyclerView.stopScroll();
            contactAdapter = new ContactAdapter(getContext(), contactList);
            contactAdapter.setListener(this);
            recyclerView.setAdapter(contactAdapter);

        } else {
            recyclerView.stopScroll();
            contactAdapter.updateList(contactList);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        super.onQueryTextChange(query);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).outSideTouch();
        }
        queryStr = query;
        // Before the first result arrives the adapter is null, so the query is only stored and the
        // first onContactLoaded filters with it.
        if (contactAdapter == null) {
            return true;
        }
        // Both branches reload. They differ only in the adapter's search state: hasSearch plus the
        // lower-cased query, or neither. The reload reruns the filter with the new queryStr.
        if (query.isEmpty()) {
            contactAdapter.hasSearch = false;
            contactAdapter.query = null;
            contactPresenter.loadContacts();
        } else {
            contactAdapter.query = query.toLowerCase();
            contactAdapter.hasSearch = true;
            contactPresenter.loadContacts();

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // tvNoPermission is set in onActivityCreated, so a result arriving earlier is ignored;
        // ParentFragment forwards this callback to every pager page.
        if (tvNoPermission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            tvNoPermission.setVisibility(View.VISIBLE);

        } else {
            contactPresenter = ContactLoaderBuilder.getInstance(getContext(), this);
            contactPresenter.loadContacts();
            tvNoPermission.setVisibility(View.GONE);
            floatingActionButton.show();

        }
    }

    /**
     * An empty query or empty list is shown as it is. Otherwise the previous worker is interrupted
     * and a new one ranks matches. A name whose first word starts with the query goes to the
     * priority list. A later word, or a phone number containing the query, goes to the ordinary
     * list. Failing both, the space-free name containing the space-free query also counts. Example
     * for "jo": "John Smith" is priority, "Mary Jones" is ordinary, and "Bjorn" is ordinary
     * through the space-free check.
     */
    public void searchContactsForQuery(String query, List<ContactModel> contactList) {
        final String lowerQuery = query.toLowerCase();
        final List<ContactModel> contactModelList = new ArrayList<ContactModel>();
        final List<ContactModel> prioritySearchResult = new ArrayList<ContactModel>();
        final List<ContactModel> searchResult = new ArrayList<ContactModel>();
        if (lowerQuery.isEmpty() || contactList.isEmpty()) {
            // A filter still running for an earlier query must not replace this list.
            filterListThread = null;
            onFilterCompleted(contactList);
            return;
        }
        // Interrupting only sets the old worker's flag. The worker stops at its next per-contact
        // check or before posting, and the identity check on the main thread catches a post that
        // got through.
        if (filterListThread != null) {
            filterListThread.interrupt();

        }
        filterListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A newer search interrupts this one, so check this worker rather than the shared field
                final Thread worker = Thread.currentThread();
                boolean matchFound;
                for (ContactModel contactModel : contactList) {
                    matchFound = false;
                    if (worker.isInterrupted()) {
                        return;
                    }
                    String contactName = contactModel.getName();
                    String[] nameArray = contactName.split(" ");


                    for (int wordIndex = 0; wordIndex < nameArray.length; wordIndex++) {
                        String word = nameArray[wordIndex].toLowerCase();
                        if (word.startsWith(lowerQuery)) {

                            if (wordIndex == 0) {
                                prioritySearchResult.add(contactModel);
                            } else searchResult.add(contactModel);
                            matchFound = true;
                            break;
                        } else if (contactModel.getSearchAblePhoneNumbers().toLowerCase().contains(lowerQuery)) {
                            searchResult.add(contactModel);
                            matchFound = true;
                            break;
                        }
                    }
                    // Fallback for queries that span words or match mid-word: for "n sm" the
                    // space-free query "nsm" is found in "johnsmith".
                    if (!matchFound && contactModel.getName().toLowerCase().replace(" ", "").contains(lowerQuery.replace(" ", ""))) {
                        searchResult.add(contactModel);
                    }
                }
                // Priority matches come first, and each list keeps the order of the input.
                contactModelList.addAll(prioritySearchResult);
                contactModelList.addAll(searchResult);
                if (worker.isInterrupted()) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Drop results of a search that has been replaced meanwhile
                        if (filterListThread != worker) {
                            return;
                        }
                        filterListThread = null;
                        if (contactModelList.isEmpty() && lowerQuery.isEmpty()) {
                            contactModelList.addAll(contactList);
                        }
                        onFilterCompleted(contactModelList);
                    }
                });
            }
        });
        filterListThread.start();
    }

    @Override
    public void onContactLoaded(List<ContactModel> contactList) {
        // Every load is filtered by the current query before reaching the adapter, whether it is
        // the first load, one after a query change or one after a contacts change.
        searchContactsForQuery(queryStr, contactList);
    }

    @Override
    public void onContactUserImageClicked(ContactModel contactModel, View v) {

        // Tapping the photo behaves the same as tapping the row.
        onContactClicked(contactModel, v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

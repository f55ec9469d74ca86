/*
 * Builds ContactModel lists from the contacts provider in two queries. The first reads ids and
 * display names sorted by name ignoring case, and the second reads phone numbers and attaches them
 * by contact id. One shared instance keeps the context and view from getInstance. Each load call
 * captures that view, reads on a new thread and posts the list to the main thread. makeACallTo
 * runs the same read synchronously on the caller's thread after a permission check.
 */
package bolo.codeplay.com.bolo.calllogsmodule.contact_component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;

/**
 * Reads the contacts from ContactsContract on a worker thread and delivers them, sorted by name,
 * to the view bound by the last getInstance call with a view.
 */
public class ContactLoaderBuilder implements ContactPresenter {

    /**
     * One instance is shared by every caller, and its context is replaced on each getInstance
     * call, so reads use the last caller's context.
     */
    private static ContactLoaderBuilder instance;
    private Context context;
    private ContactsView view;

    /**
     * A null view keeps the previously bound view, so a caller that only needs makeACallTo can
     * pass null without unbinding a screen.
     */
    public static ContactLoaderBuilder getInstance(Context context, ContactsView view) {
        if (instance == null) {
            instance = new ContactLoaderBuilder();
        }
        instance.context = context;
        if (view != null)
            instance.view = view;
        return instance;
    }

    @Override
    public void loadContacts() {
        load(false, null);
    }

    @Override
    public void loadContactsWithNumber() {
        load(true, null);
    }

    /**
     * The query is matched against display names only, not numbers; readContacts trims and
     * lower-cases it.
     */
    @Override
    public void searchContacts(String query) {
        load(false, query);
    }

    @Override
    public void clearContacts() {
        // Nothing is cached: every load reads the provider again.
    }

    /**
     * The contacts with a number whose name contains the spoken text, ignoring case. Null without
     * READ_CONTACTS.
     */
    public List<ContactModel> makeACallTo(String spokenName) {
        // This path queries the provider directly on the caller's thread, and a provider query
        // without READ_CONTACTS throws SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // This blocks the calling thread for both provider queries. An empty list means no name
        // matched, while null means the permission is missing.
        return readContacts(true, spokenName);
    }

    private void load(final boolean withNumberOnly, final String query) {
        // The view is read once here, so a later getInstance that binds another view does not
        // redirect this load's result.
        final ContactsView target = view;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactModel> list = readContacts(withNumberOnly, query);
                // A Handler on the main looper delivers the list on the UI thread, whatever thread
                // ran the query.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // target is null when no view was ever bound, and the list is then
                        // dropped.
                        if (target != null) {
                            target.onContactLoaded(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Every contact sorted by name with its numbers; only those with a number when withNumberOnly,
     * only those whose name contains query (ignoring case) when query is not null.
     */
    private List<ContactModel> readContacts(boolean withNumberOnly, String query) {
        // LinkedHashMap keeps the name order of the first query while letting the phone rows find
        // their contact by id.
        Map<String, ContactModel> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                // Unnamed contacts are dropped only when filtering. The query is trimmed but the
                // name is not, so the query " ann " matches "Joanne". Both sides are lower-cased
                // in the default locale.
                if (query != null && (name == null || !name.toLowerCase().contains(query.toLowerCase().trim()))) {
                    continue;
                }
                ContactModel model = new ContactModel();
                model.setId(cursor.getString(0));
                // An unnamed contact gets an empty name, so callers need no null check.
                model.setName(name == null ? "" : name);
                contacts.put(model.getId(), model);
            }
            cursor.close();
        }
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                // Phone rows of contacts skipped by the name filter find no model and are ignored.
                ContactModel model = contacts.get(phones.getString(0));
                // Numbers are deduplicated by exact string, so "+1 555" and "+1555" are both kept.
                if (model != null && phones.getString(1) != null && !model.getNumbers().contains(phones.getString(1))) {
                    model.getNumbers().add(phones.getString(1));
                }
            }
            phones.close();
        }
        List<ContactModel> list = new ArrayList<>();
        for (ContactModel model : contacts.values()) {
            // Contacts keep the name order. When withNumberOnly is set, a contact with no phone
            // row is left out.
            if (!withNumberOnly || !model.getNumbers().isEmpty()) {
                list.add(model);
            }
        }
        return list;
    }
}

/*
 * Drives the dialer activity's contacts page against fake contact providers: the first load, a
 * reload after a content change, ranking by the search box, opening a contact, the add button, and
 * a late photo meeting a holder that has since been rebound. Contacts and permissions are staged
 * through FakeProviders and the application shadow before the activity is built, so the first load
 * already sees them. The list fills asynchronously, so each check on the fragment's contactList
 * first waits on a condition through FakeProviders.await.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.DialerCallLogActivity;
import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.ContactAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Test
    public void contactsAreListedReloadedRankedByTheSearchBoxAndOpened() throws Exception {
        FakeProviders.install();
        FakeProviders.contact(1, "Mary Ann", "555 0101");
        FakeProviders.contact(2, "Joanna", "555 0102");
        FakeProviders.contact(3, "Annie", "555 0103");
        FakeProviders.installApp("com.android.contacts", "content");
        // Contacts allowed, the call log not: a contact added later still shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        DialerCallLogActivity activity = Robolectric.buildActivity(DialerCallLogActivity.class).setup().get();
        final ContactFragment contacts = CallLogsFragmentTest.page(activity, ContactFragment.class);
        // The first load has finished once all three staged contacts are in the list.
        FakeProviders.await(() -> contacts.contactList.size() == 3);
        FakeProviders.contact(4, "Bob", "555 0104");
        // The notification on the contacts URI is what triggers the reload; adding Bob without it
        // would leave the list at three.
        activity.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        FakeProviders.await(() -> contacts.contactList.size() == 4);
        // Bob, added last, lands at index 1, between Annie and Joanna, so the reloaded list is not
        // kept in insertion order.
        assertEquals("Bob", contacts.contactList.get(1).getName());

        // The first letter moves to the contacts tab, the next ones search there: names starting
        // with the query first, then the other matches in load order.
        ParentFragment parent = (ParentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        parent.searchView.setQuery("a", false);
        parent.searchView.setQuery("an", false);
        // Annie, Joanna and Mary Ann all contain "an"; Bob does not, so three rows remain.
        FakeProviders.await(() -> contacts.contactList.size() == 3);
        // Annie starts with the query, so she ranks ahead of Joanna and Mary Ann, which only
        // contain it.
        assertEquals("Annie", contacts.contactList.get(0).getName());
        assertEquals("Joanna", contacts.contactList.get(1).getName());
        assertEquals("Mary Ann", contacts.contactList.get(2).getName());

        RecyclerView rcv = contacts.getView().findViewById(R.id.rcv);
        // Without a measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 480, 800);
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is Annie, staged with id 3, so opening her builds the contact URI ending in 3.
        assertEquals("content://com.android.contacts/contacts/3", shadowOf(activity).getNextStartedActivity().getDataString());
        contacts.getView().findViewById(R.id.fab).performClick();
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, shadowOf(activity).getNextStartedActivity().getType());

        // Annie's photo, found after her row's holder was rebound to Joanna, stays off Joanna's
        // row; found while the holder still shows her, it replaces her letter.
        FakeProviders.photo("555 0103");
        ContactAdapter adapter = (ContactAdapter) rcv.getAdapter();
        // A holder created outside the layout lets the test choose exactly which positions it is
        // bound to and in what order.
        ContactAdapter.ContactViewHolder holder = adapter.createViewHolder(rcv, 0);
        View letter = holder.itemView.findViewById(R.id.textView);
        ContactModel annie = contacts.contactList.get(0);
        // Pass 1 binds Annie and then rebinds the holder to Joanna before the photo arrives; pass
        // 0 rebinds it to Annie, so her photo is still current when it lands.
        for (int rebound : new int[]{1, 0}) {
            // Clearing the image and the checked flag makes each pass start a fresh photo lookup
            // for Annie.
            annie.setUserImage(null);
            annie.setUserImagePresentChecked(false);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, rebound);
            FakeProviders.await(() -> annie.getUserImage() != null);
            // Runs what the lookup queued on the main looper, so the letter's visibility reflects
            // the photo before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(rebound == 0 ? View.GONE : View.VISIBLE, letter.getVisibility());
        }
    }
}

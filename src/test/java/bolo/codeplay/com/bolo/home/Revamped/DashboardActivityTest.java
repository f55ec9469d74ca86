/*
 * Checks the dashboard's tab pager and voice dialling from its floating button. The tab test
 * selects each of the five tabs and compares the tab text, the action bar title, the fragment type
 * and its resumed state. The dialling test stages contacts in FakeProviders, installs a provider
 * subclass that answers photo lookups, and feeds recognition results to the bottom sheet through
 * say. One match places a call, a contact with two numbers opens a picker with one row per number,
 * and no match leaves a try-again prompt.
 */
package bolo.codeplay.com.bolo.home.Revamped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.ParentFragment;
import bolo.codeplay.com.bolo.home.Revamped.Fragments.DashboardFrag;
import bolo.codeplay.com.bolo.home.ui.fragments.ThemesOptionFrag;
import bolo.codeplay.speechnote.SpeechNoteFrag;
import bolo.codeplay.voicecalculator.CalcFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void showsFiveTitledTabsWithTheirFragments() {
        // The activity is launched with a notification_type extra, and the five tabs must still
        // come up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("notification_type", "promo_game");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        DashboardPagerAdapter adapter = (DashboardPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        int[] titles = {R.string.app_name, R.string.themes, R.string.caller_name, R.string.speech_note, R.string.calculator};
        Class<?>[] fragments = {DashboardFrag.class, ThemesOptionFrag.class, ParentFragment.class, SpeechNoteFrag.class, CalcFragment.class};

        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            // Runs the page change queued by the tab selection, so the title and active fragment
            // are up to date when checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle().toString());
            // getActiveFrag(i) must hold an instance of the expected class that has also reached
            // the resumed state.
            assertTrue(fragments[i].isInstance(adapter.getActiveFrag(i)));
            assertTrue(adapter.getActiveFrag(i).isResumed());
        }
    }

    /**
     * Opens the bottom sheet from the fab, hands the latest SpeechRecognizer the given names as
     * recognition results, idles the main looper so the sheet reacts, and returns the sheet's
     * newWord text view. With no names the results list is empty.
     */
    private static TextView say(DashboardActivity activity, String... names) {
        activity.findViewById(R.id.fab).performClick();
        FabBottomSheet sheet = (FabBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("fab");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(names)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.view.findViewById(R.id.newWord);
    }

    /** The contacts, where +915551 alone has a photo. */
    public static class Photos extends FakeProviders {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI not under phone_lookup falls through to the staged fake contacts.
            if (!uri.getPathSegments().get(0).equals("phone_lookup")) return super.query(uri, projection, selection, args, sortOrder);
            // The cursor always uses the caller's projection; it gets one row only for +915551, so
            // every other number looks up no photo.
            MatrixCursor photo = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("+915551")) photo.addRow(new Object[]{"content://photos/1"});
            return photo;
        }
    }

    @Test
    public void voiceDialCallsOneNumberOffersSeveralAndAsksAgainForNone() throws Exception {
        FakeProviders.install();
        FakeProviders.contact(1, "Asha", "+911234");
        FakeProviders.contact(2, "Ravi Kumar", "+915550", "+915551");
        // Registered under the contacts authority, so phone lookups from the app reach Photos.
        Robolectric.buildContentProvider(Photos.class).create("com.android.contacts");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo URI returned by Photos is served as a small PNG, giving the lookup a real
        // image to decode.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse("content://photos/1"), () -> new ByteArrayInputStream(png.toByteArray()));
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        say(activity, "asha");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A single match calls directly; the plus sign of +911234 is encoded as %2B in the tel
        // URI.
        assertEquals("tel:%2B911234", call.getDataString());

        say(activity, "ravi");
        // Ravi Kumar has two numbers, so instead of calling, the sheet shows a picker dialog
        // tagged "contact".
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("contact");
        RecyclerView list = picker.getDialog().findViewById(R.id.contact_list);
        list.measure(0, 0);
        // Without a layout the list creates no holders for findViewHolderForAdapterPosition to
        // return.
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // a row rebound before the photo of its earlier contact arrives keeps its own letter
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binding position 1, the number with a photo, starts its lookup; binding back to position
        // 0 before it completes leaves that photo late for this row.
        list.getAdapter().bindViewHolder(row, 1);
        list.getAdapter().bindViewHolder(row, 0);
        View letter = row.itemView.findViewById(R.id.letter);
        // Gives the late photo time to arrive; the wait is expected to run out without the letter
        // ever being hidden.
        FakeProviders.await(() -> letter.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, letter.getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is +915551, so tapping it calls that number.
        assertEquals("tel:%2B915551", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        TextView prompt = say(activity, "nobody");
        assertEquals(activity.getString(R.string.try_again_pop_up), prompt.getText().toString());
        // An empty results list is treated like a name with no match.
        assertEquals(activity.getString(R.string.try_again_pop_up), say(activity).getText().toString());
    }
}

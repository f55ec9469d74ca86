/*
 * Tests the dialer. A tel: dial intent fills the number box, typed digits swap in
 * SearchContactsFrag with T9 suggestions, the call button dials the typed digits, and clearing the
 * box brings back the call log fragment. A second test checks the regex that DialerComponent
 * builds from typed keys.
 */
package bolo.codeplay.com.bolo.calllogsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.dialer_component.DialerComponent;
import bolo.codeplay.com.bolo.calllogsmodule.dialer_component.SearchContactsFrag;

@RunWith(RobolectricTestRunner.class)
public class DialerCallLogActivityTest {

    @Test
    public void dialPadSuggestsContactsByT9AndCalls() throws Exception {
        FakeProviders.install();
        FakeProviders.contact(1, "Anna", "555 0101");
        FakeProviders.contact(2, "Mary Ann", "555 0102");
        FakeProviders.contact(3, "Joe", "555 0103");
        DialerCallLogActivity tel = Robolectric.buildActivity(DialerCallLogActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550199"))).setup().get();
        assertEquals("5550199", ((TextView) tel.findViewById(R.id.number_box)).getText().toString());

        DialerCallLogActivity activity = Robolectric.buildActivity(DialerCallLogActivity.class).setup().get();
        activity.findViewById(R.id.two).performClick();
        // Running the looper between the two key presses lets the work posted by the first press
        // run before the second.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.six).performClick();
        assertEquals("26", ((TextView) activity.findViewById(R.id.number_box)).getText().toString());
        final RecyclerView suggestions = activity.findViewById(R.id.container).findViewById(R.id.rcv);
        // Waits, for up to about two seconds, until the suggestion list holds two contacts.
        FakeProviders.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2);
        assertEquals(SearchContactsFrag.class, activity.getSupportFragmentManager().getFragments().get(0).getClass());

        activity.findViewById(R.id.fab).performClick();
        assertEquals("tel:26", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Clearing the number brings back the call log screen, the one the activity then serves.
        activity.findViewById(R.id.backspace).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.fragment, activity.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void t9PatternMatchesNameStartsAndSkipsStarAndHash() {
        DialerComponent dialer = new DialerComponent();
        // "+" and "1" add nothing; 2 becomes [abc2] and 6 becomes [mno6], wrapped between ".*^"
        // and ".*".
        assertEquals(".*^[abc2][mno6].*", dialer.createPattern("+126"));
        // A "#" anywhere empties the pattern, and an empty regex matches only an empty name.
        assertEquals("", dialer.createPattern("26#"));
        assertEquals(true, "anna".matches(dialer.createPattern("26")));
        // Without MULTILINE, ^ after .* matches only at the start of the whole name, so "ann"
        // inside "mary ann" does not count.
        assertEquals(false, "mary ann".matches(dialer.createPattern("26")));
    }
}

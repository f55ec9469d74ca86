/*
 * Exercises the dashboard's first page, a list of six actions where each row shows its spoken word
 * and can have that word replaced by voice. The test taps a row's launch control, speaks through
 * CustomizeWordActivityTest.speak, checks the mic frame, then saves and reads the result back from
 * BoloSingleTon and the row. A second round with the word field cleared shows that saving an empty
 * word changes nothing.
 */
package bolo.codeplay.com.bolo.home.Revamped;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.Fragments.DashboardFrag;
import bolo.codeplay.com.bolo.settings.CustomizeWordActivityTest;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragTest {

    /**
     * Lays the list out tall enough that all six rows get holders, then returns the item view at
     * the given position.
     */
    private static View row(RecyclerView rcv, int position) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 5000);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheSixActionsAndSavesASpokenWordForOne() {
        // Microphone permission is granted up front, so the launch tap goes straight to listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With no stored decline keywords, row 1 shows the default word "decline".
        PreferenceUtils.getInstance().removePreference("keywords_declineTag");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardFrag frag = (DashboardFrag) ((DashboardPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getActiveFrag(0);

        RecyclerView rcv = frag.getView().findViewById(R.id.rcv);
        assertEquals(6, rcv.getAdapter().getItemCount());
        assertEquals("decline", ((TextView) row(rcv, 1).findViewById(R.id.word)).getText().toString());

        row(rcv, 1).findViewById(R.id.launch).performClick();
        CustomizeWordActivityTest.speak("not now");
        // After the word is spoken twice, the mic frame shows it.
        CustomizeWordActivityTest.speak("not now");
        assertEquals("not now", ((TextView) frag.getView().findViewById(R.id.mic_frame).findViewById(R.id.word)).getText().toString());
        frag.getView().findViewById(R.id.save).performClick();
        // Runs the work queued by the save before the stored titles and the row are read back.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("not now"), BoloSingleTon.getInstance(activity).getDeclineTitles());
        assertEquals("not now", ((TextView) row(rcv, 1).findViewById(R.id.word)).getText().toString());

        // a cleared word field saves nothing and keeps the word
        row(rcv, 1).findViewById(R.id.launch).performClick();
        CustomizeWordActivityTest.speak("later");
        CustomizeWordActivityTest.speak("later");
        ((TextView) frag.getView().findViewById(R.id.mic_frame).findViewById(R.id.word)).setText("");
        frag.getView().findViewById(R.id.save).performClick();
        assertEquals(Arrays.asList("not now"), BoloSingleTon.getInstance(activity).getDeclineTitles());
    }
}

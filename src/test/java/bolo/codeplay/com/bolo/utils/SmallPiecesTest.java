/*
 * Quick checks for several small components: an activity whose download button opens a link, an ad
 * activity that stays open after setup, and a fragment holding a RecyclerView. They also cover a
 * pausable chronometer, a LocaleProbe whose lookups return null for the key x, a connectivity
 * receiver and a token-refresh job service. The second test checks that Helper.autoStartForSamsung
 * adds a window of overlay type.
 */
package bolo.codeplay.com.bolo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.storage.LocaleProbe;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.callRecording.RecordingFrag;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void smallPiecesDoWhatTheirCodeSays() {
        BikeLone bikeLone = Robolectric.buildActivity(BikeLone.class).setup().get();
        bikeLone.findViewById(R.id.downloadBtn).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The button starts a VIEW intent for a fixed link, which is read from the application's
        // shadow.
        assertEquals("https://loan-partner.example/tracking-link", link.getDataString());

        // Only checks that setup completes without the activity finishing itself.
        assertFalse(Robolectric.buildActivity(FacebookNativeAdFullScreen.class).setup().get().isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordingFrag recordings = new RecordingFrag();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recordings).commitNow();
        assertTrue(recordings.getView().findViewById(R.id.recordingList) instanceof RecyclerView);

        PausableChronometer chronometer = new PausableChronometer(app);
        chronometer.start();
        // Idling the main looper for five seconds moves the clock the chronometer reads; after
        // stop the value is expected as -5000, and reset brings it to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        chronometer.stop();
        assertEquals(-5000, chronometer.getCurrentTime());
        chronometer.reset();
        assertEquals(0, chronometer.getCurrentTime());

        LocaleProbe probe = new LocaleProbe();
        assertNull(probe.stampMillis("x"));
        assertNull(probe.defaultLocale("x"));
        assertNull(probe.sampleNanos("x"));

        // The receiver and the job are only run to see that they complete; both job callbacks
        // return false, so the job reports no ongoing work and asks for no reschedule.
        new CheckInternetConnection().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        JobSchedulerServiceForTokenRefersh job = Robolectric.buildService(JobSchedulerServiceForTokenRefersh.class).create().get();
        assertFalse(job.onStartJob(null));
        assertFalse(job.onStopJob(null));
    }

    @Test
    public void samsungAutostartTutorialIsAnOverlayWindow() {
        Helper.autoStartForSamsung(app);
        WindowManager windows = app.getSystemService(WindowManager.class);
        // The first view added to the shadowed window manager is the tutorial, and its layout
        // params must use TYPE_APPLICATION_OVERLAY.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
    }
}

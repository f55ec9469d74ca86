/*
 * Checks that the shared image syncer uploads a number's image only while the test server holds
 * none for that number. A local server is started before each test and stopped after it. The
 * server stores images as Base64 text, so each check decodes the stored text back to bytes and
 * compares it with the bytes that were sent.
 */
package bolo.codeplay.com.bolo.imageSync;

import static org.junit.Assert.assertArrayEquals;

import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.application.BoloApplication;
import server.AppServer;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class SyncImageTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    @Test
    public void uploadsOnlyWhileTheServerHasNoImage() throws Exception {
        byte[] first = {1, 2, 3};
        SyncImage.sharedInstance().sync(BoloApplication.getApplication(), "+911111111111", first);
        // The test waits on the server's map instead of on sync itself, so the upload may complete
        // after sync returns.
        Servers.await(() -> server.images.containsKey("+911111111111"));
        assertArrayEquals(first, Base64.decode(server.images.get("+911111111111"), Base64.DEFAULT));

        // The server already holds an image for this number, so this second image must be ignored.
        // The final assertion expects the bytes {1, 2, 3} to remain, not {9}.
        SyncImage.sharedInstance().sync(BoloApplication.getApplication(), "+911111111111", new byte[]{9});
        // requests run in order, so once the second number is stored the first one's answer was handled
        SyncImage.sharedInstance().sync(BoloApplication.getApplication(), "+912222222222", new byte[]{7});
        Servers.await(() -> server.images.containsKey("+912222222222"));
        assertArrayEquals(first, Base64.decode(server.images.get("+911111111111"), Base64.DEFAULT));
    }
}

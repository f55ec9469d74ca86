/*
 * Calls ThemeWebService.getThemes against the local theme server and checks the model it hands
 * back. A successful call yields a ThemeModelWrapper whose themes are marked ONLINE; an unknown
 * type or a stopped server yields a null model.
 */
package bolo.codeplay.com.bolo.home.themeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.home.model.ThemeModelWrapper;
import server.AppServer;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class ThemeWebServiceTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    /**
     * The callback may deliver a null model, so it also stores a fresh BaseModel in result[1] as a
     * completion marker, and the wait ends on that marker rather than on the model.
     */
    private BaseModel[] getThemes(String type) throws Exception {
        BaseModel[] result = new BaseModel[2];
        new ThemeWebService().getThemes(BoloApplication.getApplication(), type, (model, response) -> {
            result[0] = model;
            result[1] = new BaseModel();
        });
        Servers.await(() -> result[1] != null);
        return result;
    }

    @Test
    public void returnsTheServersThemesOfAType() throws Exception {
        ThemeModelWrapper wrapper = (ThemeModelWrapper) getThemes("caller_livewallpaper.json")[0];
        assertTrue(wrapper.isStatus());
        ThemeModel first = wrapper.getData().getThemes().get(0);
        assertEquals("Waves", first.getName());
        assertEquals("waves.mp4", first.getThemeImage());
        assertEquals(ThemeModel.THEME_TYPE.ONLINE, first.getThemeType());
        // The server lists two themes for this type, and Waves is the first.
        assertEquals(2, wrapper.getData().getThemes().size());
    }

    @Test
    public void failedRequestGivesNullModel() throws Exception {
        // A type the server does not know ends in a null model, as does any request sent after the
        // server has stopped.
        assertNull(getThemes("unknown.json")[0]);
        server.stop();
        assertNull(getThemes("caller_theme.json")[0]);
    }
}

/*
 * Checks what the launcher does with the splash settings that SDK keeps. With none stored it opens
 * MainActivity. Channels 1 and 2 show a splash that reports and then opens main, while -1 and 0
 * report at once. The settings persist in files/com.selbezo.json and are read again by
 * newSdkProcess, and reports go to the StubServer set as data API server.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selbezo.SDK;
import com.selbezo.ads.AdsManagerBase;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /**
     * Sets app key k1, open id u1 and the channel, which the report echoes as appkey, openid and
     * cid; the two empty last values leave adsExt3 unset.
     */
    private static void splash(int channel) {
        AdsManagerBase.setSplashInfo("k1", "u1", channel, "app1", "Tiny", "splash1", "", "");
    }

    @Test
    public void nothingStoredOpensMain() {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(main, SDK.getInst().getMainActivity());
        assertTrue(SDK.getInst().getSplashAdActivity().isFinishing());
    }

    @Test
    public void settingsAreKeptForTheNextStart() throws Exception {
        launch();
        SDK.setDataApiServer("http://127.0.0.1:1/");
        splash(2);
        // Each setter writes the store right away, before any new process starts.
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.selbezo.json");
        assertTrue(new String(Files.readAllBytes(store.toPath())).contains("\"adsChannel\":\"2\""));

        newSdkProcess();
        assertEquals("2", SDK.getInst().getItem("adsChannel"));
        assertEquals("http://127.0.0.1:1/", SDK.getInst().getItem("dataApiServer"));
        assertNull(SDK.getInst().getItem("adsExt3"));

        // A cut-off store still lets the SDK start, and the next setter writes a readable store
        // again.
        Files.write(store.toPath(), "{\"adsChannel\":\"2\"".getBytes());
        newSdkProcess();
        SDK.setDataApiServer("http://127.0.0.1:2/");
        newSdkProcess();
        assertEquals("http://127.0.0.1:2/", SDK.getInst().getItem("dataApiServer"));
    }

    /** Shows the channel's splash in the splash activity; when it ends, reports and opens main. */
    private void splashEndsInReport(int channel) throws Exception {
        SDK.setDataApiServer(startServer(1, "key1"));
        splash(channel);
        // The splash activity is built directly, not through launch(); while its one AD view
        // shows, no activity is started.
        View window = Robolectric.buildActivity(SplashActivity.class).setup().get().getWindow().getDecorView();
        idle();
        ArrayList<View> ads = new ArrayList<>();
        window.findViewsWithText(ads, "AD", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ads.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Six seconds lets the splash end; the report then carries isfinish 0, and main is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> server.reports.size() == 1);
        assertEquals("{\"appkey\":\"k1\",\"openid\":\"u1\",\"cid\":" + channel + ",\"isfinish\":0}", server.reports.get(0));
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void gdtSplashEndsInSuccessReport() throws Exception {
        splashEndsInReport(1);
    }

    @Test
    public void toutiaoSplashEndsInSuccessReport() throws Exception {
        splashEndsInReport(2);
    }

    @Test
    public void reportOnlyChannelsAndOthersOpenMainDirectly() throws Exception {
        SDK.setDataApiServer(startServer(1, "key1"));
        splash(-1);
        assertTrue(launch() instanceof MainActivity);
        await(() -> server.reports.size() == 1);
        // Channel -1 reports isfinish -2 and channel 0 reports isfinish -1, and both open main at
        // once.
        assertTrue(server.reports.get(0).endsWith("\"cid\":-1,\"isfinish\":-2}"));

        splash(0);
        launch();
        await(() -> server.reports.size() == 2);
        assertTrue(server.reports.get(1).endsWith("\"cid\":0,\"isfinish\":-1}"));

        // Channel 3 opens main and sends no report; the 300 ms wait gives a stray request time to
        // arrive.
        splash(3);
        assertTrue(launch() instanceof MainActivity);
        Thread.sleep(300);
        assertEquals(2, server.reports.size());
    }

    @Test
    public void withoutReportServerMainStillOpens() throws Exception {
        splash(-1);
        assertTrue(launch() instanceof MainActivity);
        AtomicInteger code = new AtomicInteger();
        // With no data API server set, send answers -1 before returning, and main has still
        // opened.
        SDK.getInst().send("open", "{}", (c, text) -> code.set(c));
        assertEquals(-1, code.get());
    }

    @Test
    public void reportAnswerReachesListener() throws Exception {
        SDK.setDataApiServer(startServer(1, "key1"));
        String[] answer = new String[1];
        SDK.getInst().send("open", "{\"isfinish\":0}", (c, text) -> answer[0] = c + " " + text);
        await(() -> answer[0] != null);
        // The StubServer answers status 200 with an empty JSON object.
        assertEquals("200 {}", answer[0]);
        assertFalse(server.reports.isEmpty());
    }

}

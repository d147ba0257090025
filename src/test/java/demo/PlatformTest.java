/*
 * Checks the Platform bridge as the script calls it after launch. Login, pay and exit answers are
 * read back as "name value" strings through calls(), and toasts and dialogs through Robolectric
 * shadows.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.dalviren.tinyshoot.R;
import com.selbezo.Platform;
import com.selbezo.SDK;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends AppTestBase {

    @Test
    public void loginKeepsOneOpenIdAcrossStarts() throws Exception {
        launch();
        // Two logins in one process give the same 32-hex openId; after newSdkProcess and a new
        // launch the third login matches too, so the id outlives the SDK instance.
        new Platform().login();
        new Platform().login();
        idle();
        String first = calls().get(0);
        assertTrue(first, first.matches("login \\{\"openId\":\"[0-9a-f]{32}\"}"));
        assertEquals(first, calls().get(1));

        newSdkProcess();
        launch();
        new Platform().login();
        idle();
        assertEquals(first, calls().get(2));
    }

    @Test
    public void payAnswersNullAtOnce() {
        launch();
        // pay records its null answer before returning, with no idle.
        new Platform().pay("{\"id\":1}");
        assertEquals("[pay null]", calls().toString());
    }

    @Test
    public void secondPressWithinThreeAndAHalfSecondsEndsTheGame() {
        Activity main = launch();
        AtomicInteger exits = new AtomicInteger();
        // The same listener added twice, plus null, still yields one call on exit, so duplicates
        // and null add nothing.
        SDK.IExitListener listener = exits::incrementAndGet;
        SDK.getInst().addExitListener(listener);
        SDK.getInst().addExitListener(listener);
        SDK.getInst().addExitListener(null);

        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.on_back_pressed), ShadowToast.getTextOfLatestToast());
        // Four seconds is past the 3.5-second window, so the next press only toasts again and the
        // activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        new Platform().exitGame();
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Pressed right after the previous one, this press ends the game.
        new Platform().exitGame();
        idle();
        assertTrue(main.isFinishing());
        assertEquals(1, exits.get());
    }

    @Test
    public void alertShowsEngineAlert() {
        Activity main = launch();
        SDK.alert("hello");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.alert_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
    }

}

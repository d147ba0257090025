package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.selbezo.SDK;
import com.zenlelia.jsdk.JSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import layaair.game.browser.ExportJavaFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/**
 * The app as its launcher starts it, under Robolectric; the process-wide singletons start anew for
 * each test, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.selbezo"})
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the server stand-in
public abstract class AppTestBase {

    protected StubServer server;

    /** The app's wall clock reads the real time, as on a device; it moves with the main looper's. */
    @Before
    public void wallClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void newProcess() throws Exception {
        if (server != null) server.stop();
        setStatic(SDK.class, "mInst", null);
        setStatic(JSDK.class, "instance", null);
        ExportJavaFunction.sCalls.clear();
    }

    /** The SDK as the Application of a new process starts it. */
    protected static void newSdkProcess() throws Exception {
        setStatic(SDK.class, "mInst", null);
        SDK.getInst().initApp(RuntimeEnvironment.getApplication());
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The server stand-in on a free loopback port, JSDK's server host reaching it as a proxy. */
    protected String startServer(int appId, String appKey) throws Exception {
        server = new StubServer(0, appId, appKey);
        int port = server.start();
        server.serveJsdkHost();
        return "http://127.0.0.1:" + port + "/";
    }

    /** Starts the launcher activity and returns the activity it opens. */
    protected Activity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Builds the activity that was started last, or fails. */
    protected Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("an activity was started", intent != null);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, background requests included. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script callbacks so far, as "name value". */
    protected static List<String> calls() {
        List<String> out = new ArrayList<>();
        for (Object[] c : ExportJavaFunction.sCalls) out.add(c[1] + " " + c[2]);
        return out;
    }

}

/*
 * Runs a Robolectric test that starts a StubServer, launches the app from its launcher intent,
 * then reads the script file line by line, splitting each line into words, running it as one
 * command and settling the main looper afterwards. Every command goes through run, which either
 * drives the UI (tap, type, back), advances looper time, relaunches, or calls an app method by
 * reflection. mActivities holds the live activity controllers, with the last one in front. mFront,
 * mScreen, mToasts and mDialogs remember what report last printed, so only changes are printed.
 * find and back look at the front window through mDialogs, so they see the state as of the last
 * settle.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The start: plays the part of LayaAir's host. Robolectric runs the app from its launcher
 * activity, then the game's script, one line at a time, from the file named by -Dscript:
 * "class method args", "tap id-or-text", "type id text", "back", "wait seconds", "launch".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.selbezo"}) // its wall clock is the main looper's
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the server stand-in
public class ScriptHost {

    // Controllers in start order; the last entry is what report treats as the front activity, and
    // entries leave only when startAndFinishActivities sees them finishing.
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    // One target per class for instance methods, so repeated script calls on a class reach the
    // same object.
    private final Map<Class<?>, Object> mObjects = new HashMap<>();
    // Open dialogs with the texts last printed for each; insertion order is kept and re-putting a
    // known dialog does not move it, so the last key is the most recently added dialog.
    private final Map<Dialog, List<String>> mDialogs = new LinkedHashMap<>();
    // Null until the first report and when no activity is left; call passes it for every Context
    // or Activity parameter.
    private Activity mFront;
    private List<String> mScreen = new ArrayList<>();
    private int mToasts;

    @Test
    public void play() throws Exception {
        // Port, app id and key come from system properties, with 8090, 1 and "key1" when unset.
        StubServer server = new StubServer(Integer.getInteger("stub.port", 8090),
                Integer.getInteger("stub.appId", 1), System.getProperty("stub.appKey", "key1"));
        int port = server.start();
        // JSDK's server host reaches the stand-in through the JVM's proxy setting.
        server.serveJsdkHost();
        // Prints the port that start returned.
        System.out.println("server stand-in on 127.0.0.1:" + port);
        try {
            // Sets the app's wall clock to the host's real time before anything runs, instead of
            // leaving Robolectric's default clock.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            // The app is launched once before the first script line, so a script does not have to
            // begin with "launch".
            launch();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
                List<String> words = split(line.trim());
                // Blank lines and lines whose first word starts with '#' are skipped; the check is
                // on the split word, so a quoted "#x" is skipped too.
                if (words.isEmpty() || words.get(0).startsWith("#")) continue;
                System.out.println("> " + line.trim());
                run(words);
                // Each command is followed by a settle, so the next command finds activities,
                // dialogs and the front window already updated.
                settle();
            }
        } finally {
            // Stopping in finally frees the server even when a command throws.
            server.stop();
        }
    }

    // The first word picks the command; any other first word is taken as a class name, so "com.a.B
    // go 3" becomes call(B, "go", ["3"]).
    private void run(List<String> w) throws Exception {
        switch (w.get(0)) {
            case "launch":
                launch();
                return;
            case "wait":
                // Seconds may be fractional: "wait 1.5" idles the main looper for 1500 ms of
                // simulated time, running the tasks that fall due; a missing number throws.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(w.get(1)) * 1000)));
                return;
            case "tap":
                tap(find(w.get(1)));
                return;
            case "back":
                back();
                return;
            // The found view must be an EditText; with no text word, the field is cleared to "".
            case "type":
                ((EditText) find(w.get(1))).setText(w.size() > 2 ? w.get(2) : "");
                return;
            default:
                // A line holding only a class name throws at w.get(1).
                call(Class.forName(w.get(0)), w.get(1), w.subList(2, w.size()));
        }
    }

    /** A new start from the launcher: the activities of the last start end first. */
    private void launch() throws Exception {
        // finish only marks the old activities; the following startAndFinishActivities tears them
        // down before the new launch intent is sent.
        for (ActivityController<? extends Activity> c : mActivities) c.get().finish();
        startAndFinishActivities();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Robolectric only records the started intent; settle builds the launcher activity through
        // startAndFinishActivities.
        settle();
    }

    /** Runs the main looper until nothing new arrives, background requests included. */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Returns only after 10 quiet rounds in a row, which takes at least about 500 ms of real
        // time; any round that changes activities or leaves the looper busy sets the count back to
        // 0, and nothing caps the number of rounds.
        for (int quiet = 0; quiet < 10; ) {
            looper.idle();
            boolean busy = startAndFinishActivities();
            // The real-time pause lets worker threads, such as HTTP requests, finish and post
            // their results to the main looper before the next round checks it.
            Thread.sleep(50);
            quiet = busy || !looper.isIdle() ? 0 : quiet + 1;
        }
        report();
    }

    // Builds an activity for each recorded start intent through setup, which runs it up to
    // resumed, then pauses, stops and destroys each activity marked finishing; returns true when
    // anything changed so that settle keeps going.
    private boolean startAndFinishActivities() throws Exception {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Needs an explicit component in the intent; one without a component makes
            // getComponent return null and the call throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            mActivities.add(Robolectric.buildActivity(cls, intent).setup());
            changed = true;
        }
        // Iterates over a copy because finished controllers are removed inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(mActivities)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                mActivities.remove(c);
                changed = true;
            }
        }
        return changed;
    }

    private void report() {
        Activity front = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1).get();
        if (front != mFront) {
            mFront = front;
            System.out.println("activity in front: " + (front == null ? "none" : front.getClass().getName()));
        }
        List<String> screen = front == null ? new ArrayList<String>() : texts(front.getWindow().getDecorView());
        if (!screen.equals(mScreen)) {
            mScreen = screen;
            System.out.println("screen: " + screen);
        }
        if (ShadowToast.shownToastCount() != mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // getShownDialogs also lists dialogs that have closed since, so only showing ones whose
        // texts changed are printed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = texts(d.getWindow().getDecorView());
            if (d.isShowing() && !texts.equals(mDialogs.get(d))) {
                mDialogs.put(d, texts);
                System.out.println("dialog: " + d.getClass().getName() + " " + texts);
            }
        }
        // Copies the keys because closed dialogs are removed inside the loop.
        for (Dialog d : new ArrayList<>(mDialogs.keySet())) {
            if (!d.isShowing()) {
                mDialogs.remove(d);
                System.out.println("dialog closed: " + d.getClass().getName());
            }
        }
    }

    // Depth-first, parent before children; buttons and edit fields count too, as they are
    // TextViews, but hidden views and empty texts are left out.
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The window in front: the latest open dialog's, else the activity's. */
    private Window frontWindow() {
        List<Dialog> dialogs = new ArrayList<>(mDialogs.keySet());
        // Relies on mDialogs as report last left it, so a dialog opened since the last settle is
        // not yet the front window.
        return dialogs.isEmpty() ? mFront.getWindow() : dialogs.get(dialogs.size() - 1).getWindow();
    }

    /**
     * The view with that id name in the window in front (the latest open dialog, else the activity);
     * where no id has that name, the view there that shows that text.
     */
    private View find(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 when no id resource has that name, which switches to the text
        // search; an id name wins over equal text, and an id that is absent from the front window
        // still ends in the exception.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View root = frontWindow().getDecorView();
        View v = id == 0 ? showing(root, idName) : root.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in front");
        return v;
    }

    /** The shown view under v with that text, the one drawn last where several are. */
    private static View showing(View v, String text) {
        // A match found deeper or later in the loop replaces an earlier one, so the last shown
        // view in traversal order wins, e.g. a child over its parent.
        View found = v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = showing(((ViewGroup) v).getChildAt(i), text);
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** A user's press of the back key on the window in front. */
    private void back() {
        Window.Callback front = frontWindow().getCallback();
        // Down and up both go through the window's callback, the activity or the dialog, so
        // handling that waits for key up, such as back-press handling, also runs.
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are view-local, so the centre of a 200x80 view is (100, 40); the up event is
        // stamped 50 ms after the down.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void call(Class<?> cls, String name, List<String> args) throws Exception {
        // Picks the first public method, inherited ones included, whose name matches and whose
        // count of script-supplied parameters equals the words given; among such overloads the
        // order of getMethods decides.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || scriptArgs(m.getParameterTypes()) != args.size()) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                // For go(Context, String, int, Listener) and words "abc 7", values become [mFront,
                // "abc", 7, a logging proxy], and a only advances on script words.
                if (types[i] == Context.class || types[i] == Activity.class) values[i] = mFront;
                else if (types[i].isInterface()) values[i] = listener(types[i]);
                else values[i] = parse(types[i], args.get(a++));
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : instance(cls);
            Object result = m.invoke(target, values);
            // Non-void results are printed as "= " plus the value's text, "= null" for null.
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    // Counts only the parameters the script must supply: Context, Activity and interface
    // parameters are filled by call itself.
    private static int scriptArgs(Class<?>[] types) {
        int n = 0;
        for (Class<?> t : types) if (t != Context.class && t != Activity.class && !t.isInterface()) n++;
        return n;
    }

    /** One object a class, through its own static accessor where it has one. */
    private Object instance(Class<?> cls) throws Exception {
        Object o = mObjects.get(cls);
        if (o == null) {
            // Every static no-argument method that returns exactly this class is invoked, and the
            // last one found is kept; without one, the no-argument constructor is used.
            for (Method m : cls.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == cls) o = m.invoke(null);
            }
            if (o == null) o = cls.getDeclaredConstructor().newInstance();
            mObjects.put(cls, o);
        }
        return o;
    }

    private static Object listener(final Class<?> type) {
        InvocationHandler h = new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] a) {
                if (m.getDeclaringClass() == Object.class) {
                    // Object's own methods are answered locally: equals by identity, hashCode by
                    // identity hash, and toString by the interface's simple name.
                    return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                // Logs each listener call as "Type.method [args]", and just the name and a
                // trailing space when there are no arguments.
                System.out.println(type.getSimpleName() + "." + m.getName() + " " + (a == null ? "" : Arrays.toString(a)));
                return m.getReturnType() == boolean.class ? false : null;
            }
        };
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static Object parse(Class<?> t, String s) {
        // "7" becomes Integer 7 for an int parameter; parseBoolean gives true only for "true" in
        // any case, and types not listed get the raw string.
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        return s;
    }

    /** Words split at spaces; a word in double quotes may hold spaces, and "" is the empty string. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') { i++; continue; }
            int end;
            // A quoted word runs to the next quote and ends there even without a space, so "a"b
            // gives a and b; an unclosed quote makes indexOf return -1 and substring throw.
            if (line.charAt(i) == '"') {
                end = line.indexOf('"', i + 1);
                words.add(line.substring(i + 1, end));
                end++;
            } else {
                // Only spaces separate words, so a tab stays inside a word.
                end = line.indexOf(' ', i);
                if (end < 0) end = line.length();
                words.add(line.substring(i, end));
            }
            i = end;
        }
        return words;
    }

}

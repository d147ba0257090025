/*
 * Process-wide singleton that wires the app together. It creates the platform backend and ads
 * manager, tracks the application, splash and main activities, keeps a small key-value store in a
 * private JSON file, and posts commands to a data API server. The expected order is initApp, then
 * startSplashAd, whose AdsManager either shows a splash ad or calls startMain, then initMain from
 * the main activity. The store is loaded on the first getItem or setItem and written back in full
 * on each change, so mApp must be set before either is used.
 */
package com.selbezo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selbezo.ads.AdsManager;
import com.dalviren.tinyshoot.R;

import demo.MainActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK {

    /**
     * Called on the request thread with the HTTP status and body, or with -1 and null on failure.
     */
    public interface ISendListener {
        void onSend(int code, String text);
    }

    public interface IExitListener {
        void onExit();
    }

    private static String TAG = "CC_SDK";
    private static String mFileName = "com.selbezo.json";

    /**
     * Store key whose value is put in front of each command to form the request URL.
     */
    private static String mDataApiServerKey = "dataApiServer";

    private static SDK mInst;

    private Application mApp;
    private Activity mActivityMain;
    private Activity mActivitySplashAd;

    private IPlatform mPlatform;
    private AdsManager mAdsManager;
    private ArrayList<IExitListener> mExitListeners;

    /**
     * Cached store contents; null until the first read.
     */
    private JSONObject mJSON = null;

    private SDK() {
        mAdsManager = new AdsManager();
    }

    /**
     * Creates the single instance on the first call, which also builds the AdsManager.
     */
    public static SDK getInst() {
        if (mInst == null) mInst = new SDK();
        return mInst;
    }

    public static void alert(final String message) {
        Log.i(TAG, "alert: message = " + message);
        // Needs initMain to have set the main activity; the dialog is shown through the engine on
        // the UI thread.
        getInst().mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                ExportJavaFunction.GetInstance().m_pEngine.alertJS(getInst().mActivityMain.getString(R.string.alert_dialog_title), message, 0);
            }
        });
    }

    public static void setDataApiServer(String server) {
        Log.i(TAG, "setDataApiServer: server = " + server);
        getInst().setItem(mDataApiServerKey, server);
    }

    public Application getApp() {
        return mApp;
    }

    public Activity getMainActivity() {
        return mActivityMain;
    }

    public Activity getSplashAdActivity() {
        return mActivitySplashAd;
    }

    public IPlatform getPlatform() {
        return mPlatform;
    }

    public AdsManager getAdsManager() {
        return mAdsManager;
    }

    public void initApp(Application app) {
        Log.i(TAG, "initApp");

        mApp = app;

        // initApp must run before initMain, before Platform is constructed, and before anything
        // else that uses the platform.
        mPlatform = new PlatformImp();
        mPlatform.init(app);
    }

    public void initMain(Activity activityMain) {
        Log.i(TAG, "initMain");

        mActivityMain = activityMain;

        mPlatform.setMainActivity(activityMain);
    }

    public void exit() {
        Log.i(TAG, "exit");

        // Listeners are notified in the order they were added; nothing happens if none were added.
        if (mExitListeners == null) return;
        for (IExitListener listener : mExitListeners) {
            listener.onExit();
        }
    }

    public void addExitListener(IExitListener listener) {
        if (listener == null) return;
        if (mExitListeners == null) mExitListeners = new ArrayList();
        // Duplicates by equals are ignored, so each listener is called at most once per exit.
        if (mExitListeners.contains(listener)) return;
        mExitListeners.add(listener);
    }

    public void startSplashAd(Activity splashAd) {
        Log.i(TAG, "startSplashAd");

        mActivitySplashAd = splashAd;
        mAdsManager.startSplashAd();
    }

    public void startMain() {
        Log.i(TAG, "startMain");

        // Requires startSplashAd to have stored the splash activity, which is finished once
        // MainActivity is launched.
        mActivitySplashAd.startActivity(new Intent(mActivitySplashAd, MainActivity.class));
        mActivitySplashAd.finish();
    }

    public void setItem(String key, String value) {
        Log.i(TAG, "setItem: key = " + key + ", value = " + value);

        try {
            // Skipping unchanged values avoids rewriting the file. getItem also loads mJSON, so
            // the put below never finds a null cache. A null value throws here and is only logged,
            // so nulls are never stored.
            if (value.equals(getItem(key))) return;
            mJSON.put(key, value);
            writeJSON();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getItem(String key) {
        Log.i(TAG, "getItem: key = " + key);

        try {
            JSONObject jo = readJSON();
            // A missing key returns null, just as any read error does.
            if (jo.has(key)) return jo.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void send(final String cmd, final String data, final ISendListener listener) {
        Log.i(TAG, "send: cmd = " + cmd + ", data = " + data);

        // Without a stored server, the listener gets -1 at once.
        final String server = getItem(mDataApiServerKey);
        if (server == null && listener != null) {
            listener.onSend(-1, null);
            return;
        }

        new Thread() {
            public void run() {
                try {
                    // The command is appended directly: server "S/" and cmd "open" give "S/open",
                    // so the stored server must end with any separator the path needs.
                    URL url = new URL(server + cmd);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // A null payload sends the POST with no body.
                    if (data != null) {
                        connection.setDoOutput(true);
                        OutputStream os = connection.getOutputStream();
                        os.write(data.getBytes());
                        os.close();
                    }
                    int code = connection.getResponseCode();
                    String text = null;
                    // Only status 200 reads a body; other statuses reach the listener with null
                    // text.
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        String s;
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        // readLine strips line breaks, so a multi-line body arrives joined into
                        // one line.
                        while ((s = br.readLine()) != null) {
                            sb.append(s);
                        }
                        br.close();
                        text = sb.toString();
                    }
                    connection.disconnect();
                    if (listener != null) listener.onSend(code, text);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) listener.onSend(-1, null);
                }
            }
        }.start();
    }

    /**
     * Loaded once and cached for the process. A missing, unreadable or unparsable file yields an
     * empty store.
     */
    private JSONObject readJSON() throws JSONException {
        if (mJSON == null) {
            String text = readFile();
            if (text == null) text = "{}";
            try {
                mJSON = new JSONObject(text);
            } catch (JSONException e) {
                mJSON = new JSONObject();
            }
        }
        return mJSON;
    }

    private void writeJSON() {
        if (mJSON != null) writeFile(mJSON.toString());
    }

    private String readFile() {
        String text = null;
        try {
            FileInputStream fis = mApp.openFileInput(mFileName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // Decoded with the platform default charset, which matches getBytes in writeFile.
            text = new String(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private void writeFile(String text) {
        try {
            // MODE_PRIVATE replaces the file's contents with the whole serialized store each time.
            FileOutputStream fos = mApp.openFileOutput(mFileName, Context.MODE_PRIVATE);
            byte[] buffer = text.getBytes();
            fos.write(buffer);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

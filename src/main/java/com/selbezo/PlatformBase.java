/*
 * Default IPlatform behaviour shared by backends. It stores the listener and main activity,
 * reports every payment as successful at once, and makes exit need a second press. setListener and
 * setMainActivity must be called before pay or exitGame, because both use those fields.
 */
package com.selbezo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.dalviren.tinyshoot.R;

import layaair.game.browser.ExportJavaFunction;

public abstract class PlatformBase implements IPlatform {

    private static String TAG = "CC_PL";

    protected Activity mActivityMain;
    protected IPlatformListener mListener;
    private long mBackPressTime = 0l;

    public void setListener(IPlatformListener listener) {
        mListener = listener;
    }

    public void setMainActivity(Activity main) {
        mActivityMain = main;
    }

    public void init(Application app) {}

    public void pay(String info) {
        Log.i(TAG, "pay: " + info);
        mListener.onPay(null);
    }

    public void exitGame() {
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "exitGame");
                long current = System.currentTimeMillis();
                // The first call always shows the toast, because mBackPressTime starts at 0. For
                // example, after a toast at 10000 ms, a call at 12000 ms (gap 2000) exits, while a
                // call at 14000 ms (gap 4000) shows the toast again.
                if (current - mBackPressTime > 3500l) {
                    mBackPressTime = current;
                    Toast.makeText(mActivityMain,  mActivityMain.getString(R.string.on_back_pressed), Toast.LENGTH_LONG).show();
                } else {
                    ExportJavaFunction.GetInstance().m_pEngine.game_plugin_exitGame();
                }
            }
        });
    }

}

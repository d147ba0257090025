package demo;

import android.app.Activity;
import android.os.Bundle;

import com.selbezo.SDK;

/**
 * Launcher activity. The splash ad, or SDK.startMain directly, replaces it with MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.getInst().startSplashAd(this);
    }

}

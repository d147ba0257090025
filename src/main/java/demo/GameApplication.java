package demo;

import android.app.Application;

import com.selbezo.SDK;

/**
 * Process start: SDK.initApp creates the platform before any activity runs.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInst().initApp(this);
    }

}

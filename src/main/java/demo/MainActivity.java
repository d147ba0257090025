package demo;

import android.app.Activity;
import android.os.Bundle;

import com.selbezo.SDK;

import layaair.game.browser.ExportJavaFunction;
import layaair.game.browser.LayaEngine;

/**
 * Hosts the LayaAir engine. The back key goes to the platform's two-press exit; when the engine
 * ends the game, the activity finishes and the exit listeners are told.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.getInst().initMain(this);

        LayaEngine engine = new LayaEngine(this, new Runnable() {
            public void run() {
                finish();
                SDK.getInst().exit();
            }
        });
        ExportJavaFunction.GetInstance().m_pEngine = engine;
        setContentView(engine.getView());
    }

    @Override
    public void onBackPressed() {
        SDK.getInst().getPlatform().exitGame();
    }

}

package layaair.game.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the LayaAir engine (not rebuilt): its view is a plain placeholder, it shows the
 * engine's alert, and ending the game runs the exit action that its activity gives it.
 */
public class LayaEngine {

    private Activity mActivity;
    private Runnable mOnExit;
    private TextView mView;

    public LayaEngine(Activity activity, Runnable onExit) {
        mActivity = activity;
        mOnExit = onExit;
        mView = new TextView(activity);
        mView.setBackgroundColor(Color.rgb(20, 60, 120));
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setText("GAME");
    }

    public TextView getView() {
        return mView;
    }

    public void game_plugin_exitGame() {
        mOnExit.run();
    }

    public void alertJS(String title, String message, int type) {
        new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

}

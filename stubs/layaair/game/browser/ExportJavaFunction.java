package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LayaAir's script bridge (the engine is not rebuilt). CallBackToJS hands a result to
 * the game's script: here it prints one line and keeps the call, which the example's host reads.
 */
public class ExportJavaFunction {

    private static ExportJavaFunction sInstance = new ExportJavaFunction();

    /** Every call to the script, in order: {object, callback name, value}. */
    public static final List<Object[]> sCalls = new ArrayList<Object[]>();

    public LayaEngine m_pEngine;

    public static ExportJavaFunction GetInstance() {
        return sInstance;
    }

    public static void CallBackToJS(Object obj, String callback, Object value) {
        System.out.println("CallBackToJS " + obj.getClass().getName() + " " + callback + " " + value);
        sCalls.add(new Object[] {obj, callback, value});
    }

}

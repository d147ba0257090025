/*
 * Carries a result code and message, turns them into a {code, msg} JSON object, and can log it and
 * pass it as a string to a named JavaScript callback.
 */
package com.selbezo;

import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;

public class CodeMsg {

    private int mCode;
    private String mMsg;

    public CodeMsg(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", mCode);
            jo.put("msg", mMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Each part is skipped when its argument is null, so a null tag only turns off the log.
     */
    public void toJS(String tag, String cb, Object obj) {
        if (tag != null) Log.i(tag, cb + ": code = " + mCode + ", msg = " + mMsg);
        if (cb != null) ExportJavaFunction.CallBackToJS(obj, cb, toJSON().toString());
    }

}

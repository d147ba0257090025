package com.zenlelia.jsdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Result handler of one request: handle() runs on the worker thread, reads the response and
 * posts the outcome to the main thread.
 */
public abstract class CallbackUtil {

    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Called on the worker thread with the finished response. */
    abstract void handle(RealResponse response);

    /**
     * Delivers the UTF-8 body of an HTTP 200 answer to onResponse; anything else, a failed
     * connection included, goes to onFailure. Both run on the main thread.
     */
    public abstract static class CallbackString extends CallbackUtil {

        protected abstract void onResponse(String obj);

        protected abstract void onFailure(int code, String errorMessage);

        @Override
        void handle(RealResponse response) {
            final int code = response.code;
            if (response.exception != null) {
                Exception e = response.exception;
                postFailure(code, e.getMessage() != null ? e.getMessage() : e.toString());
                return;
            }
            try {
                if (code == 200) {
                    final String body = readString(response.inputStream);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(body);
                        }
                    });
                } else {
                    String message = readString(response.errorStream != null
                            ? response.errorStream : response.inputStream);
                    postFailure(code, message.isEmpty() ? "HTTP " + code : message);
                }
            } catch (IOException e) {
                postFailure(code, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }

        private void postFailure(final int code, final String message) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(code, message);
                }
            });
        }
    }

    /** Reads the whole stream as UTF-8 and closes it; a null stream gives "". */
    static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

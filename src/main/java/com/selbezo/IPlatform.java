/*
 * Operations a platform backend offers; their results come back through IPlatformListener.
 */
package com.selbezo;

import android.app.Activity;
import android.app.Application;

public interface IPlatform {

    void setListener(IPlatformListener listener);
    void setMainActivity(Activity main);
    void init(Application app);
    void login();
    void pay(String info);
    void exitGame();

}

package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view. The engine itself is not here: the view stays empty, and each
 * message that the Java side sends to the game is written as one log line (tag UnitySendMessage), which is how
 * runs and tests see what reached the game.
 */
public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
    }

    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("UnitySendMessage", gameObject + "." + method + ": " + value);
    }

    public void lowMemory() {
        Log.i("UnityPlayer", "lowMemory");
    }

    public void newIntent(Intent intent) {
        Log.i("UnityPlayer", "newIntent " + intent);
    }

    public void destroy() {
        Log.i("UnityPlayer", "destroy");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i("UnityPlayer", "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("UnityPlayer", "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i("UnityPlayer", "injectEvent " + event);
        return true;
    }
}

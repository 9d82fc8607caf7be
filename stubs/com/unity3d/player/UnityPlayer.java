// Stand-in for Unity's player view (com.unity3d.player). No engine runs here: the view is empty,
// and messages for the game are written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void quit() {
        Log.i("Unity", "quit");
    }

    /** Logs what the game object would receive, as "gameObject.method: message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}

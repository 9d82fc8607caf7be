// Stand-in for the Facebook SDK's callback manager (com.facebook). It turns the login activity's
// result into a call of the callback registered for that request code. The user id comes from
// whoever answered the login, in the extra LoginManager.EXTRA_USER_ID.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private int requestCode;
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Holds only one callback, so a later registration replaces the earlier whatever its request
     * code, while the Facebook SDK keeps a callback for each request code.
     */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && userId != null) {
            callback.onSuccess(new LoginResult(new AccessToken(userId)));
        } else {
            callback.onError(new FacebookException("Login answered without a user id"));
        }
        return true;
    }
}

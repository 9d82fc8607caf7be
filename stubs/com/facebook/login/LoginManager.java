// Stand-in for the Facebook SDK's login manager (com.facebook.login). No sign-in service is
// reached: the login is an activity started for a result, with the permissions asked for. Whoever
// answers it returns RESULT_OK with the user id in EXTRA_USER_ID, or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_LOGIN_BEHAVIOR = "login_behavior";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback);
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        intent.putExtra(EXTRA_LOGIN_BEHAVIOR, loginBehavior.name());
        // Throws ActivityNotFoundException when no activity answers ACTION_LOGIN, while the
        // Facebook SDK falls back to a web login dialog.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}

/*
 * Wraps the Facebook SDK for app events and login, keeping the activity, event logger, callback
 * manager and last user id in static fields. initSDK must run first, because the other calls use
 * the stored activity. A login registers a fresh callback manager and starts the
 * native-with-fallback login. It depends on the host forwarding its activity results to
 * onActivityResult, so the manager can deliver the outcome to the caller's callback. printKeyHash
 * separately derives the Base64 hash of the app's signing certificate.
 */
package com.vellalia.sdk.fb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.vellalia.sdk.FBLoginResultCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FbUtil {
    private static Activity mActivity;
    private static AppEventsLogger appEventsLogger;
    private static CallbackManager callbackManager;
    private static String userId;
    private final static int TIP = 0;
    private static String TAG = "system.out";

    /**
     * The handler is created with the looper of the thread that first loads this class. A TIP
     * message shows the last logged-in user id as a toast.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIP:
                    Toast.makeText(mActivity, "userId: " + userId, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    public static void initSDK(Activity activity) {
        mActivity = activity;
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        appEventsLogger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
    }

    public static void fbEvent(String eventName) {
        // The logger is created lazily if initSDK hasn't created it, which still requires
        // mActivity to be set.
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
        }
        appEventsLogger.logEvent(eventName);
    }

    public static void fbLogin(final FBLoginResultCallback callback) {
        // A new manager is made for each login, so results forwarded later reach only the most
        // recent one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The id is also kept in the static userId field, which the toast handler reads.
                userId = loginResult.getAccessToken().getUserId();
                Log.i(TAG, "------->>>>>>>>fb login onSuccess userId........... " + userId);

                // Only success reaches the caller; cancel and error are logged, and the callback
                // is not invoked for them.
                callback.onLoginResult(userId);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "------->>>>>>>>fb login onCancel........... ");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "------->>>>>>>>fb login onError........... " + exception.getMessage());
            }
        });

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // Before the first login there is no manager, so results are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static String printKeyHash(Activity context) {
        String key = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.i(TAG, "------->>>>>>>>printKeyHash...........PackageName: " + context.getApplicationContext().getPackageName());
            // Return a null key hash if none found.
            for(Signature signature: packageInfo.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a newline: a 20-byte digest gives 28 characters plus the
                // newline.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        }
        catch (NoSuchAlgorithmException e1){
            Log.e("No such an algorithm", e1.toString());
        }
        catch (Exception e){
            Log.e("Exception", e.toString());
        }
        Log.i(TAG, "------->>>>>>>>printKeyHash...........key: " + key);

        return key;
    }
}

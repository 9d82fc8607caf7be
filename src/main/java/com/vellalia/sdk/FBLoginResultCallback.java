/*
 * One-method listener; nothing here reports a cancelled or failed login.
 */
package com.vellalia.sdk;

/**
 * Called once a Facebook login succeeds, with the user's id.
 */
public interface FBLoginResultCallback {
    void onLoginResult(String userId);
}

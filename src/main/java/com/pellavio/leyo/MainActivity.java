/*
 * Hosts the Unity game and connects it to the native side: on create it replaces any existing
 * player, passes the new one to UnityActivityDelegate, publishes itself through a static reference
 * and initialises QdSdk. Each lifecycle event and activity result is then forwarded to the QdSdk
 * singleton after the base class has handled it. Runtime permissions are requested in two ways: a
 * fixed pair through LeyoPermissions at start-up when the target SDK is 23 or above, and every
 * manifest-requested permission through EasyPermissions when GetAllPermission is called.
 */
package com.pellavio.leyo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.vellalia.per.LeyoPermissions;
import com.vellalia.per.OnPermission;
import com.vellalia.sdk.QdSdk;
import com.unity3d.player.UnityPlayerActivity;
import com.pellavio.unity.UnityActivityDelegate;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreate and not cleared in the code here, so getActivity returns the most recently
     * created instance, or null before the first onCreate.
     */
    private static MainActivity m_unityActivity;
    private final static int RC_ALL_PERMISSION = 1000;

    public static MainActivity getActivity(){
        return  m_unityActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A player left over from an earlier instance is quit and dropped before the base onCreate
        // runs, so the reference passed to the delegate below is the one the base class sets up.
        if(mUnityPlayer != null){
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        m_unityActivity = this;
        UnityActivityDelegate.setUnityPlayer(mUnityPlayer);

        // Runtime permission requests only apply when the app targets Android 6.0 (API 23) or
        // newer.
        if(getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M){
            requsetPermission();
        }

        QdSdk.getInstance().init(m_unityActivity);

    }

    private void requsetPermission(){
        LeyoPermissions.with(MainActivity.this)
                .permission(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QdSdk.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QdSdk.getInstance().onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        QdSdk.getInstance().onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QdSdk.getInstance().onDestroy(this);
    }

    /**
     * EasyPermissions calls this again once request code 1000 comes back with everything granted.
     * It reads the permissions declared in the manifest and prompts only when any of them is
     * missing.
     */
    @AfterPermissionGranted(RC_ALL_PERMISSION)
    public void GetAllPermission(){
        String[] perms;
        String permStr = "应用需要您的授权用来获取设备，网络，文件读写的权限和信息";
        PackageManager pm = m_unityActivity.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(m_unityActivity.getBaseContext().getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        perms = pi.requestedPermissions;
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, permStr, RC_ALL_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

}

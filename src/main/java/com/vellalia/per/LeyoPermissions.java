/*
 * Asks for Android runtime permissions through a chain of calls: with(), then permission(), then
 * request(). request() splits the names into those already held and those still missing. It
 * answers at once when nothing is missing or on systems older than 6.0. Otherwise it gives both
 * lists and the callback to a new PermissionFragment and runs the add transaction immediately. The
 * fragment asks the system, adds the newly granted names to the held list, calls back and then
 * removes itself.
 */
package com.vellalia.per;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: LeyoPermissions.with(activity).permission(...).request(callback).
 * The system's answer goes to a headless fragment, so the activity need not forward it.
 */
public class LeyoPermissions {

    private final Activity mActivity;
    /**
     * Must be set by permission() before request() runs.
     */
    private String[] mPermissions;

    private LeyoPermissions(Activity activity) {
        mActivity = activity;
    }

    public static LeyoPermissions with(Activity activity) {
        return new LeyoPermissions(activity);
    }

    public LeyoPermissions permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        // 6.0以下安装时已授予全部权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Every name counts as granted, so isAll is true and noPermission is never called.
            callback.hasPermission(Arrays.asList(mPermissions), true);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                asked.add(permission);
            }
        }
        // Nothing is missing, so the callback answers without the fragment manager being touched.
        if (asked.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fields are set before the add, because onCreate runs during the add and reads mAsked
        // straight away.
        fragment.mGranted = granted;
        fragment.mAsked = asked.toArray(new String[0]);
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
        // Runs the add now, so the system request has started before request() returns.
        mActivity.getFragmentManager().executePendingTransactions();
    }

    /**
     * Asks the system for the missing permissions and hands the answer to the OnPermission.
     */
    public static class PermissionFragment extends Fragment {
        public static final String TAG = "LeyoPermissions";
        private static final int REQUEST_CODE = 0x1EE;

        /**
         * Starts as the names that were already held; newly granted names are appended, so
         * hasPermission reports both groups.
         */
        private List<String> mGranted;
        private String[] mAsked;
        private OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mAsked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // Becomes true if any denied permission no longer shows a rationale.
            boolean quick = false;
            // grantResults[i] is the answer for permissions[i].
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGranted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // 被永久拒绝时系统不再显示说明
                    quick |= !getActivity().shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // Example: PHONE is held and STORAGE is denied with its rationale still shown. This
            // gives hasPermission([PHONE], false) and then noPermission([STORAGE], false), so a
            // partial grant calls both methods, hasPermission first.
            if (!mGranted.isEmpty()) {
                mCallback.hasPermission(mGranted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                mCallback.noPermission(denied, quick);
            }
            // Removed after answering, so each later request adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

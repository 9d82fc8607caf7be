/*
 * Provides a sample screen that initialises QdSdk with itself and plays a reward video when its
 * button is tapped, ignoring every callback. Resume, pause and destroy are forwarded to QdSdk
 * after the base class handles them, and the back key is handed to QdSdk's exit handling.
 */
package com.vellalia.sdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.RewardVideoCallback;
import com.vellalia.tt.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        QdSdk.getInstance().init(this);

        findViewById(R.id.btn_show_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QdSdk.getInstance().showRewardVideo(new RewardVideoCallback() {
                    @Override
                    public void videoStart(String networkPlacement, String placement) {

                    }
                    @Override
                    public void videoLoad() {

                    }

                    @Override
                    public void videoComplete(String amount) {

                    }

                    @Override
                    public void videoError(String msg) {

                    }

                    @Override
                    public void videoClick(String networkName, String placement) {

                    }
                });
            }
        });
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
    @Override
    public void onBackPressed() {
        // The base implementation isn't called, so pressing back doesn't finish the activity by
        // itself; closing is left to onExit.
        QdSdk.getInstance().onExit();
    }
}

package com.zenvora.bizhush.activty;

import android.content.Intent;

import com.zenvora.bizhush.R;
import com.zenvora.bizhush.base.BaseActivity;
import com.zenvora.bizhush.view.SplashHelper;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void startNextScreen() {
        // When the helper does not take over, go straight to the launcher screen
        if (!SplashHelper.show(this, new SplashHelper.SplashListener() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                // Finishing after the launch keeps Back from returning to this start screen.
                finish();
            }

            @Override
            public void onFailure() {
                // A failed splash still goes on to the launcher screen.
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}

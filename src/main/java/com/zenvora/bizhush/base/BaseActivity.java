package com.zenvora.bizhush.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the content comes from getLayoutId(), then startNextScreen() runs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected abstract int getLayoutId();

    /** The start screen moves on from here; other screens have no next screen. */
    protected void startNextScreen() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        startNextScreen();
    }
}

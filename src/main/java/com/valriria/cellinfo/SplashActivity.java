/*
 * Shows the splash layout with the text from Utils.getCellInfoCoolText, then, one second later,
 * starts MainActivity and finishes itself so Back does not return to the splash.
 */
package com.valriria.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valriria.cellinfo.utils.LocaleManager;
import com.valriria.cellinfo.utils.Utils;

/**
 * The launcher screen: shows the app's title for a moment, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DURATION_MILLIS = 1000;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context before onCreate makes the layout and strings resolve in the
        // language LocaleManager has stored, or stay in the device language when none is stored.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tvSplash)).setText(Utils.getCellInfoCoolText());

        // new Handler() binds to the main thread's looper here, so the delayed start and finish
        // run on the UI thread.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SPLASH_DURATION_MILLIS);
    }
}

/*
 * Shows a loading animation with the action bar hidden and requests an interstitial ad from
 * ADHelper.
 */
package com.ixdetra.checklist;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetra.checklist.helper.ADHelper;

public class SplashAct extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        getSupportActionBar().hide();

        ImageView ivLoading = findViewById(R.id.iv_loading);
        // The animation is set as the background so that getBackground returns the
        // AnimationDrawable that is started next.
        ivLoading.setBackgroundResource(R.drawable.ani_loading);
        ((AnimationDrawable)ivLoading.getBackground()).start();

        // 전면 광고
        ADHelper.showAdmobInterstitialAd(this);
    }
}

/*
 * Shows a splash image with an animation, then runs a SplashNavigator built with this activity
 * after a 1150 ms delay. onDestroy clears every pending message on the Handler, so the navigator
 * does not run once the activity has been destroyed before the delay ends.
 */
package com.pelrorex.live.cricket.scores;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.cricket.SplashNavigator;

public class Splashscreen extends AppCompatActivity {
    public View progressView;
    public Intent intent;
    public Handler handler;
    public ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        progressView = findViewById(R.id.pg);
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread that runs onCreate.
        handler = new Handler();
        splashImage = findViewById(R.id.splash);
        //Animation
        final Animation animation = AnimationUtils.loadAnimation(Splashscreen.this, R.anim.item_splash_screen);
        splashImage.startAnimation(animation);
        // The 1150 ms delay starts when onCreate posts the task, not when the animation ends.
        handler.postDelayed(new SplashNavigator(this), 1150L);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every callback and message posted to this handler, including
            // the delayed navigator.
            handler.removeCallbacksAndMessages(null);
        }
        progressView.removeCallbacks(null);
        progressView = null;
        intent = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Splash screen that starts its animation once the splash view is ready and later opens
 * HomeActivity.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 启动画面
 */
public class SplashActivity extends Activity {

	View splashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		splashView = findViewById(R.id.splash_view);
		// post defers the runnable until the view is attached and laid out, so the animation sees
		// real sizes.
		splashView.post(new SplashAnimationRunnable(this));
	}

	void goHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("from_splash", true);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from home doesn't return here.
		finish();
	}
}

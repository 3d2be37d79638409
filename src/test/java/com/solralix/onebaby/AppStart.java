/*
 * Starts the app the way a launcher does and follows the chain of started activities until a
 * HomeActivity is built. It then lets the home screen settle, prints every visible non-empty text,
 * and renders the window into target/screen.png. Each loop pass builds the last started activity,
 * idles the main looper and reads the next started intent. Native graphics mode makes drawing the
 * decor view produce real pixels.
 */
package com.solralix.onebaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the normal test run):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the shop server stand-in, launches the launcher activity as Android would, follows the
 * started activities until HomeActivity shows, prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("Shop server serving: " + TestSupport.server().isServing());
		Intent next = OneBabyApplication.instance.getPackageManager()
				.getLaunchIntentForPackage(OneBabyApplication.instance.getPackageName());
		Activity activity = null;
		// The deadline is checked on every pass, including passes where nothing new was started. A
		// chain that stalls before HomeActivity therefore fails after 20 seconds, naming the last
		// activity built.
		long end = System.currentTimeMillis() + 20000;
		while (!(activity instanceof HomeActivity)) {
			if (next != null) {
				System.out.println("Starting " + next.getComponent().getClassName());
				// The class to build comes from the intent's component, and passing the intent
				// itself gives the activity its extras.
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("HomeActivity did not show; last: " + activity);
			}
			// Idling 100 ms of looper time runs delayed messages, and the real sleep gives
			// background work time to post its results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(OneBabyApplication.instance).getNextStartedActivity();
		}
		// let the home screen's first network answers arrive
		for (int k = 0; k < 100; k++) {
			// 100 passes of 50 ms looper time plus 30 ms real sleep give 5 s of posted work and
			// about 3 s of wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(30);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
		printTexts(root);

		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void printTexts(View view) {
		// Whole hidden subtrees are skipped, since isShown is false when the view or any ancestor
		// is not visible.
		if (!view.isShown()) {
			return;
		}
		// getGlobalVisibleRect drops text views that are laid out but lie entirely off screen or
		// are clipped away.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

/*
 * Launches the app's launcher activity under Robolectric with native graphics and lets the main
 * thread run 100 ms of queued work. It then prints the title, the text of each non-empty TextView
 * and the progress of each SeekBar found by walking the window's view tree, and the latest toast.
 * Last, it draws the decor view into a bitmap and writes it as PNG to target/screen.png.
 */
package b4a.breeze;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Android's part, under Robolectric: launches the launcher activity, prints the screen, saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the activity only by its class name, so the class is loaded by
		// reflection; the cast assumes the manifest's launcher entry is an Activity.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(screen, launch).setup().get();
		// Runs what the activity posted to the main thread within 100 ms of simulated time, so
		// toasts and posted work show up in the printout and the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View d = a.getWindow().getDecorView();
		System.out.println("Title: " + a.getTitle());
		print(d);
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// The decor view's size after setup gives the bitmap's size; Bitmap.createBitmap throws if
		// either side is zero.
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// FileOutputStream does not create folders, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	/**
	 * Walks the tree depth first, parent before children; a Button is a TextView, so it prints
	 * under its own class name, and a SeekBar line ends with "(disabled)" when the bar is
	 * disabled.
	 */
	private static void print(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof SeekBar)
			System.out.println("SeekBar: " + ((SeekBar) v).getProgress() + (v.isEnabled() ? "" : " (disabled)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}

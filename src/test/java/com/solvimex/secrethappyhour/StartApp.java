package com.solvimex.secrethappyhour;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would from its manifest: MyApplication, then the launcher activity,
 * against the Parse stand-in. Prints which view shows and saves a screenshot to
 * target/screenshot.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * This is indexed by MainActivity's displayed child; a fourth child would run past the end.
	 */
	private static final String[] VIEWS = {"main content (tabs)", "login view", "create-account view"};

	@Test
	public void start() throws Exception {
		Activity activity = AppTest.launch();
		int child = AppTest.child(activity);
		System.out.println("MainActivity shows child " + child + ": " + VIEWS[child]);

		View screen = activity.getWindow().getDecorView();
		// The size comes from setup(), and createBitmap throws at 0 width; NATIVE graphics mode
		// makes draw() give real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target folder, so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}

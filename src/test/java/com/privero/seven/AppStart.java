/*
 * Drives the whole app as a user would under Robolectric and reports each screen reached. start
 * sets up the network and the bound service, then follow builds each started activity in turn. run
 * pumps the looper so the screen can settle, and show prints the screen's texts and writes a PNG.
 * texts walks the view tree depth-first, collecting the text of every shown TextView that is not
 * empty.
 */
package com.privero.seven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.privero.ssh.service.TerminalManager;
import com.privero.standin.StandInWebHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app from its launcher under Robolectric, doing the device's part. It
 * starts the stand-in web host (which sets the proxy), builds the launcher activity, runs the
 * main looper, builds each activity started in turn (a user's tap on the first-run guide's
 * button included), and prints each screen it reaches (activity, visible texts, a dialog on top)
 * and saves it as a PNG under target/start. With -Dtile=N (1-12) it then taps home tile N;
 * with -Dwifi=true the device is on Wi-Fi rather than mobile data.
 * Not a test (its name matches none of the test patterns): run it with
 *   mvn -q -o test -Dtest=AppStart -Dtile=5
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	private int screens;

	@Test
	public void start() throws Exception {
		StandInWebHost.start();
		// Boolean.getBoolean reads the system property wifi, which is false when unset.
		DeviceNetworks.connect(Boolean.getBoolean("wifi"));
		// Robolectric creates no service on bindService: the app's one bound service is created here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TerminalManager.class),
				Robolectric.setupService(TerminalManager.class).onBind(null));
		// The launch intent names the manifest's launcher activity; follow returns the last screen
		// reached, and that is where the tile grid is looked up.
		Activity screen = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String tile = System.getProperty("tile", "");
		if (!tile.isEmpty()) {
			GridView grid = screen.findViewById(R.id.gridview);
			// tile is 1-based: -Dtile=5 gives position 4 for both the view and the click.
			int p = Integer.parseInt(tile) - 1;
			// getView builds the tile's view so performItemClick has one to pass along with
			// position and id p.
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			follow(shadowOf(app).getNextStartedActivity());
		}
	}

	/** Builds the activity of the intent and those it starts in turn; returns the last one. */
	private Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		while (intent != null) {
			// The class is loaded from the intent's component, so only explicit intents can be
			// followed; asSubclass throws for a class that is not an activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			run();
			show(activity);
			// Each round takes one activity from the started queue, so a chain of screens is
			// followed one at a time.
			intent = shadowOf(app).getNextStartedActivity();
			View guideButton = activity.findViewById(R.id.first_start);
			// The guide button is pressed only when the screen started nothing by itself, doing
			// the user's tap.
			if (intent == null && guideButton != null) {
				guideButton.performClick();
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		return activity;
	}

	/** Runs the main looper for a while, so delayed posts and background threads' answers arrive. */
	private static void run() throws InterruptedException {
		// 30 rounds, each 100 ms of looper time plus 100 ms of real sleep: about 3 s of both.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("screen " + (++screens) + ": " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("  texts: " + texts(root, new ArrayList<String>()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog " + dialog.getClass().getSimpleName() + ": "
					+ texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
		}
		File dir = new File(System.getProperty("start.out", "target/start"));
		dir.mkdirs();
		File png = new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png");
		// Math.max(1, ...) keeps createBitmap from throwing on a view that was never laid out to a
		// size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  saved " + png.getPath());
	}

	private static List<String> texts(View view, List<String> into) {
		// A hidden view is skipped together with its children, since isShown is false below a
		// hidden parent.
		if (!view.isShown()) {
			return into;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}
}

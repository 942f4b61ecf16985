package com.valnofen.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; the default test run leaves it out):
 *   mvn -q test -Dtest=AppLauncher [-Dapp.activity=CLASS] [-Dapp.extras=name=value,name:int=1]
 * starts the stand-in backend and the app under Robolectric at the manifest's launcher activity
 * (or the one named), follows the screens it starts, prints the visible text of the screen it
 * reached and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		AppTestSetup.start();
		String name = System.getProperty("app.activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		for (String extra : System.getProperty("app.extras", "").split(",")) {
			int eq = extra.indexOf('=');
			if (eq > 0) {
				putExtra(intent, extra.substring(0, eq), extra.substring(eq + 1));
			}
		}
		Activity activity = null;
		for (int hop = 0; intent != null && hop < 5; hop++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			run(4000);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View decor = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(decor, text);
		System.out.println("== " + activity.getClass().getName());
		System.out.print(text);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + png.getAbsolutePath());
	}

	private static void putExtra(Intent intent, String key, String value) {
		int colon = key.indexOf(':');
		String type = colon < 0 ? "" : key.substring(colon + 1);
		key = colon < 0 ? key : key.substring(0, colon);
		if (type.equals("int")) {
			intent.putExtra(key, Integer.parseInt(value));
		} else if (type.equals("long")) {
			intent.putExtra(key, Long.parseLong(value));
		} else if (type.equals("bool")) {
			intent.putExtra(key, Boolean.parseBoolean(value));
		} else {
			intent.putExtra(key, value);
		}
	}

	/** runs the loopers and lets the background calls to the backend finish */
	private static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	private static void collectText(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

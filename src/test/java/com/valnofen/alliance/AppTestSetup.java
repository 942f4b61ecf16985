package com.valnofen.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.velvarix.activity.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The host's set-up shared by the tests and the start command: the stand-in backend on a free
 * port of 127.0.0.1 (once per Robolectric sandbox, named to the app by the aigo.server property), and on SDK 35
 * the sdk-sandbox activity flag off, which LocalActivityManager (MainActivity is an
 * ActivityGroup) needs under Robolectric.
 */
public class AppTestSetup {

	private static StubServer server;

	public static void start() {
		if (server == null) {
			try {
				server = new StubServer(0, StubServer.defaultSeed());
				server.start();
				System.setProperty("aigo.server", "127.0.0.1:" + server.port());
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		FeatureFlags current = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		if (!(current instanceof FakeFeatureFlagsImpl)) {
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(current);
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		}
	}

	/** the stand-in backend that this class loader's app talks to (its data, e.g. the SMS codes issued) */
	public static StubServer server() {
		return server;
	}

	/** Turns the first wheel of the latest dialog one notch down the list, once its entries have arrived (an empty wheel takes no touch). */
	public static void turnFirstWheelOneNotch() {
		WheelView wheel = (WheelView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dia_ll)).getChildAt(0);
		float notch = 36 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		waitUntil(() -> wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0)));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 - notch, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 - notch, 0));
	}

	/** Taps a dialog's view until the dialog closes: until what it needs has arrived, its click does nothing (the wheels' commit). */
	public static void tapOnceLoaded(android.view.View view) {
		waitUntil(() -> {
			view.performClick();
			return !view.isAttachedToWindow();
		});
	}

	/** Runs the main looper until the condition holds (a backend round trip ends on it), 10 s at most. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

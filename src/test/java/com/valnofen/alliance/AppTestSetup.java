package com.valnofen.alliance;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's set-up shared by the tests: on SDK 35 LocalActivityManager (MainActivity is an
 * ActivityGroup) needs the sdk-sandbox activity flag off under Robolectric.
 */
public class AppTestSetup {

	public static void hostFlags() {
		FeatureFlags current = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		if (current instanceof FakeFeatureFlagsImpl) {
			return;
		}
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(current);
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}

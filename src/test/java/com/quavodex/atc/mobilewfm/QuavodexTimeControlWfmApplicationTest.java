/*
 * Checks that starting the app under Robolectric makes QuavodexTimeControlWfmApplication the
 * TiApplication, with the expected app id. It also checks that the app registers the listed
 * modules with the V8 runtime and as module infos, each runtime entry naming its package's
 * TiModuleBootstrap class. Finally it checks that the package's launch intent opens
 * TiRootActivity, which becomes the current activity.
 */
package com.quavodex.atc.mobilewfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuavodexTimeControlWfmApplicationTest {

	/**
	 * The order matters, because the registered keys are compared with this array as lists.
	 */
	private static final String[] MODULES =
		{"amis.ui", "ti.playservices", "firebase.core", "firebase.cloudmessaging", "ti.identity", "hyperloop"};

	@Test
	public void startRegistersTheModulesAndOpensTheLauncher() {
		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof QuavodexTimeControlWfmApplication);
		assertEquals("com.quavodex.atc.mobilewfm", app.getAppInfo().getId());

		Map<String, Class<? extends KrollExternalModule>> modules =
			((V8Runtime) KrollRuntime.getInstance()).getExternalModules();
		// The keys must match in registration order as well as in content.
		assertEquals(Arrays.asList(MODULES), Arrays.asList(modules.keySet().toArray()));
		for (String id : MODULES) {
			assertEquals(id + ".TiModuleBootstrap", modules.get(id).getName());
		}
		assertEquals(Arrays.asList(MODULES), Arrays.asList(KrollModule.getCustomModuleInfos().keySet().toArray()));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(TiRootActivity.class.getName(), launch.getComponent().getClassName());
		TiRootActivity activity = Robolectric.buildActivity(TiRootActivity.class, launch).setup().get();
		// The activity built from the launch intent must be the one the app tracks as current.
		assertEquals(activity, app.getCurrentActivity());
	}
}

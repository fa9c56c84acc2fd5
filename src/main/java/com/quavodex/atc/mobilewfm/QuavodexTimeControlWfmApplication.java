/*
 * Boots the Titanium runtime when the Android process starts, and the order of steps matters. It
 * sets the app info, sets up the asset helper and cache, and calls the base onCreate. It then adds
 * six native module bootstraps by class name to a new V8 runtime and hands that runtime to
 * KrollRuntime.init. After that it registers each module's metadata, running the cloud messaging
 * module's onAppCreate hook along the way. Any failure is logged and rethrown unchecked, which
 * aborts startup and skips every later step.
 */
package com.quavodex.atc.mobilewfm;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetCache;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class QuavodexTimeControlWfmApplication extends TiApplication {

	private static final String TAG = "QuavodexTimeControlWfmApplication";

	@Override
	public void onCreate() {
        // Assigned first, before any other step in this method, including super.onCreate().
        appInfo = new QuavodexTimeControlWfmAppInfo(this);

        // The asset crypt and the asset cache are both set up before super.onCreate() and before
        // any runtime exists.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
        KrollAssetCache.init(this);
        super.onCreate();
        // Each external module below is added to this runtime before KrollRuntime.init receives
        // it.
        final V8Runtime runtime = new V8Runtime();

        try {
			// If the bootstrap class is not in the build, Class.forName throws
			// ClassNotFoundException, which lands in the catch below.
			runtime.addExternalModule("amis.ui", (Class) Class.forName("amis.ui.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "amis.ui.TiModuleBootstrap");
	    	// Unchecked exceptions are rethrown unchanged, while checked exceptions and Errors are
	    	// wrapped. Either way onCreate stops here, and no later module is added.
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        try {
			runtime.addExternalModule("ti.playservices", (Class) Class.forName("ti.playservices.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "ti.playservices.TiModuleBootstrap");
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        try {
			runtime.addExternalModule("firebase.core", (Class) Class.forName("firebase.core.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "firebase.core.TiModuleBootstrap");
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        try {
			runtime.addExternalModule("firebase.cloudmessaging", (Class) Class.forName("firebase.cloudmessaging.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "firebase.cloudmessaging.TiModuleBootstrap");
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        try {
			runtime.addExternalModule("ti.identity", (Class) Class.forName("ti.identity.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "ti.identity.TiModuleBootstrap");
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        try {
			runtime.addExternalModule("hyperloop", (Class) Class.forName("hyperloop.TiModuleBootstrap"));
	    } catch (Throwable ex) {
	    	Log.e(TAG, "Failed to add external module: " + "hyperloop.TiModuleBootstrap");
	    	throw ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex);
	    }

        // Only after this call do postAppInfo, postOnCreate and the metadata registrations run.
        KrollRuntime.init(this, runtime);
        this.postAppInfo();
        postOnCreate();
        // The metadata entries follow the same order the modules were added in. The cloud
        // messaging hook runs just before that module's own entry.
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("amisui81", "amis.ui", "11a8470d-6694-460b-80a9-50743aed7211", "3.0.0", "User interface cutom views and helper methods.", "Sample Vendor", "Specify your license", "2017 Sample Vendor AG"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("playservices", "ti.playservices", "32184149-411f-436b-92a8-c6ddb98a5fb6", "17.5.0", "Titanium Google Play Services module.", "", "Apache Public License v2", "Copyright (c) 2017-2020 by Axway Appcelerator"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-core", "firebase.core", "ab3474fc-9923-4cda-a651-0dfc2ba3ad4c", "6.1.2", "titanium-firebase-core", "Alex Sample", "Apache 2", "Copyright (c) 2017-present by Alex Sample"));
try {
// The hook is called as a static method, with a null target and this application as its only
// argument. It runs after the runtime has been initialized.
Class.forName("firebase.cloudmessaging.CloudMessagingModule").getMethod("onAppCreate", TiApplication.class).invoke(null, this);
} catch (Throwable t) {
Throwable e = t;
Log.e(TAG, "Error invoking: " + "firebase.cloudmessaging.CloudMessagingModule" + "." + "onAppCreate" + "()");
// unwrap the exception thrown by the invoked method
if (e instanceof InvocationTargetException && e.getCause() != null) {
// This swaps the reflection wrapper for the exception the hook itself threw. When the wrapper has
// no cause, it is kept.
e = e.getCause();
}
// Because this rethrow ends onCreate, a failing hook leaves the last three metadata entries
// unregistered.
throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e);
}
KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-cloud-messaging", "firebase.cloudmessaging", "61e63a26-50eb-4ec9-9199-aff987a96a67", "3.2.0", "titanium-firebase-cloud-messaging", "Robin Example", "Apache 2", "Copyright (c) 2018-present by Robin Example"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-identity", "ti.identity", "c3d987a8-8bd4-42cd-a3e4-2a75952d1ea0", "3.0.3", "titanium-identity", "Alex Sample", "Specify your license", "Copyright (c) 2017 by Your Company"));
KrollModule.addCustomModuleInfo(new KrollModuleInfo("hyperloop-android", "hyperloop", "bdaca69f-b316-4ce6-9065-7a61e1dafa39", "7.0.4", "hyperloop-android", "Appcelerator", "Appcelerator Commercial License", "Copyright (c) 2017-2021 Axway, Inc."));
    }

	/**
	 * The body is empty, so no custom module check runs for the root activity.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity) {
	}

}

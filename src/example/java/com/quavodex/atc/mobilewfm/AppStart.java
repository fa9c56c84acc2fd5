package com.quavodex.atc.mobilewfm;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import amis.ui.CommonJsSourceProvider;

/**
 * The app's start under Robolectric, as Android runs it: the manifest's Application, then the
 * launcher activity. Not a test: main runs it and prints what the app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		TiApplication app = TiApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ITiAppInfo info = app.getAppInfo();
		System.out.println("App: " + info.getName() + ", " + info.getId() + ", " + info.getVersion());
		System.out.println("Launcher activity: " + activity.getClass().getName());
		System.out.println("External modules:");
		for (Map.Entry<String, ?> module : ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().entrySet()) {
			System.out.println("  " + module.getKey() + " -> " + ((Class<?>) module.getValue()).getName());
		}
		System.out.println("Module infos:");
		for (KrollModuleInfo moduleInfo : KrollModule.getCustomModuleInfos().values()) {
			System.out.println("  " + moduleInfo.getId() + " (" + moduleInfo.getName() + ") " + moduleInfo.getVersion());
		}
		System.out.println("Source of amis.ui:");
		System.out.println(new CommonJsSourceProvider().getSourceCode("amis.ui"));
	}
}

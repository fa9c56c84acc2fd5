// Stand-in for the Titanium SDK's TiApplication: the app's instance and info, and the activity
// that is current.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public abstract class TiApplication extends Application {

	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	private Activity currentActivity;

	public static TiApplication getInstance() {
		return instance;
	}

	public static boolean isUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * This stub only records the instance that getInstance returns; the SDK's onCreate also
	 * carries out the app's further startup setup.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void postAppInfo() {
		Log.i(TAG, "Titanium app " + appInfo.getName() + " (" + appInfo.getId() + ") " + appInfo.getVersion());
	}

	/** From here on the activity that was created or resumed last is the current one. */
	public void postOnCreate() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				currentActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}

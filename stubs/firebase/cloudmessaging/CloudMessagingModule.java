// Stand-in for the firebase.cloudmessaging module: the push-messaging service is not rebuilt; the
// app's start hook only logs.
package firebase.cloudmessaging;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class CloudMessagingModule {

	public static void onAppCreate(TiApplication app) {
		Log.d("CloudMessagingModule", "onAppCreate: no push messaging in this build");
	}
}

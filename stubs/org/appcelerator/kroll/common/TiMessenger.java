// Stand-in for the Titanium SDK's TiMessenger: runs a message on the main thread and waits for
// its result.
package org.appcelerator.kroll.common;

import android.os.Message;

import org.appcelerator.titanium.TiApplication;

public class TiMessenger {

	public static Object sendBlockingMainMessage(Message message) {
		return sendBlockingMainMessage(message, null);
	}

	/** On the main thread the message is handled at once; elsewhere the caller waits for it. */
	public static Object sendBlockingMainMessage(Message message, Object arg) {
		AsyncResult result = new AsyncResult(arg);
		message.obj = result;
		if (TiApplication.isUIThread()) {
			message.getTarget().dispatchMessage(message);
		} else {
			message.sendToTarget();
		}
		return result.getResult();
	}
}

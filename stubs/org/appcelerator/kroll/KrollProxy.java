// Stand-in for the Titanium SDK's KrollProxy: properties over defaults, creation options, the main
// thread's handler and event listeners, which the app's JavaScript (here Java) adds.
package org.appcelerator.kroll;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiConvert;

public class KrollProxy implements Handler.Callback {

	protected KrollDict defaultValues = new KrollDict();
	private final KrollDict properties = new KrollDict();
	private final Map<String, List<Consumer<Object>>> listeners = new HashMap<>();
	private Handler mainHandler;

	public Object getProperty(String name) {
		return properties.containsKey(name) ? properties.get(name) : defaultValues.get(name);
	}

	/** The defaults overlaid with the set properties. */
	public KrollDict getProperties() {
		KrollDict all = new KrollDict(defaultValues);
		all.putAll(properties);
		return all;
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void setPropertyAndFire(String name, Object value) {
		Object oldValue = getProperty(name);
		setProperty(name, value);
		onPropertyChanged(name, oldValue, value);
	}

	protected void onPropertyChanged(String name, Object oldValue, Object newValue) {
	}

	/**
	 * Takes the options the proxy is created with. For each pair of the language conversion
	 * table, an option such as textid sets text to the app's string resource of that name.
	 */
	public void handleCreationDict(KrollDict options) {
		properties.putAll(options);
		KrollDict table = getLangConversionTable();
		if (table == null) {
			return;
		}
		Context context = TiApplication.getInstance();
		for (Map.Entry<String, Object> pair : table.entrySet()) {
			String name = TiConvert.toString(options, (String) pair.getValue());
			if (name != null) {
				int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
				setProperty(pair.getKey(), context.getString(id));
			}
		}
	}

	protected KrollDict getLangConversionTable() {
		return null;
	}

	public Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper(), this);
		}
		return mainHandler;
	}

	/** Messages the proxy does not know are left unhandled. */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public Activity getActivity() {
		return TiApplication.getInstance().getCurrentActivity();
	}

	public void addEventListener(String eventName, Consumer<Object> listener) {
		listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
	}

	public boolean hierarchyHasListener(String eventName) {
		return listeners.containsKey(eventName);
	}

	/** Calls the listeners of the event at once; true when there were any. */
	public boolean fireEvent(String eventName, Object data) {
		List<Consumer<Object>> called = listeners.getOrDefault(eventName, new ArrayList<>());
		for (Consumer<Object> listener : new ArrayList<>(called)) {
			listener.accept(data);
		}
		return !called.isEmpty();
	}

	public boolean fireSyncEvent(String eventName, Object data) {
		return fireEvent(eventName, data);
	}

	public String getApiName() {
		return "Ti.Proxy";
	}
}

// Stand-in for the Titanium SDK's KrollAssetCache: the app's plain assets, each read once.
package org.appcelerator.kroll.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class KrollAssetCache {

	private static AssetManager assets;
	private static final Map<String, String> cache = new HashMap<>();

	public static void init(Context context) {
		assets = context.getAssets();
		cache.clear();
	}

	/** The asset's text, or null where there is none. */
	static String get(String path) {
		return cache.computeIfAbsent(path, key -> {
			try (InputStream in = assets.open(key)) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return null;
			}
		});
	}
}

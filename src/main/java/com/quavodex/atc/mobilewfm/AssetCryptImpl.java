package com.quavodex.atc.mobilewfm;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's asset crypt. This build encrypts no asset, so it holds none and every asset is read
 * plain.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	@Override
	public String readAsset(String path) {
		return null;
	}
}

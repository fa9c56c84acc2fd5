// Stand-in for the Titanium SDK's KrollAssetHelper: reads an asset through the app's asset crypt,
// and the plain asset where the crypt has none.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {

	public interface AssetCrypt {
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt) {
		assetCrypt = crypt;
	}

	public static String readAsset(String path) {
		String source = (assetCrypt != null) ? assetCrypt.readAsset(path) : null;
		return (source != null) ? source : KrollAssetCache.get(path);
	}
}

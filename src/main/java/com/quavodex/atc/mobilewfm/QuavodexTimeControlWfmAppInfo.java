/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. Every getter
 * returns a hard-coded literal and none reads the build configuration, so changing the app's
 * identity, version, publisher or display settings means editing these values here.
 */
package com.quavodex.atc.mobilewfm;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class QuavodexTimeControlWfmAppInfo implements ITiAppInfo {

	private static final String LCAT = "AppInfo";

	public QuavodexTimeControlWfmAppInfo(TiApplication app) {
	}

	@Override
	public String getBuildType() {return "";}

	@Override
	public String getCopyright() {return "2021 by Sample Vendor GmbH";}

	@Override
	public String getDeployType() {return "production";}

	@Override
	public String getDescription() {return "Sample Vendor Time Control Workforce Management";}

	@Override
	public String getGUID() {return "0ee6a210-31b0-4657-bb85-aefc9cfc8e15";}

	@Override
	public String getIcon() {return "appicon.png";}

	/**
	 * Returns the same string as this class's package name.
	 */
	@Override
	public String getId() {return "com.quavodex.atc.mobilewfm";}

	/**
	 * Reported as off in every case, with no runtime check.
	 */
	@Override
	public boolean isAnalyticsEnabled() {return false;}

	@Override
	public String getName() {return "Sample Vendor Time Control WFM";}

	@Override
	public String getPublisher() {return "Sample Vendor GmbH";}

	@Override
	public String getUrl() {return "http://www.vendor.example";}

	@Override
	public String getVersion() {return "10.4.2.0";}

	/**
	 * Always true, so every caller is told fullscreen is on.
	 */
	@Override
	public boolean isFullscreen() {return true;}
}

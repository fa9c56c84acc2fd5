package amis.ui;

import org.appcelerator.kroll.KrollExternalModule;

/**
 * Wrapper class to load native code when Titanium SDK loads this module.
 */
public class TiModuleBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		// Method called by the Titanium SDK when this module is loaded.
		nativeBootstrap();
	}

	/**
	 * Requires the module's native library to be loaded, or the call fails.
	 */
	private native void nativeBootstrap();
}

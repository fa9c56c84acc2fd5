// Stand-in for the firebase.cloudmessaging module's bootstrap: the module itself is not here, and the stand-in
// runtime only records this class.
package firebase.cloudmessaging;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
	}
}

/*
 * Deferred command that sets each entry of the captured map on the proxy through
 * setPropertyAndFire, then lays out the proxy's view again, creating the view if needed.
 */
package amis.ui;

import android.util.Log;

import java.util.HashMap;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@SuppressWarnings({"rawtypes"})
class ApplyPropertiesCommand implements Command {

  private TiViewProxy mProxy;
  private HashMap mProps;

  public ApplyPropertiesCommand(TiViewProxy proxy, HashMap props) {
    this.mProxy = proxy;
    this.mProps = props;
  }

  @Override
  public void execute() {
    Log.i("AmisModule", "ApplyPropertiesCommand.execute");
    for (Object key : mProps.keySet()) {
      mProxy.setPropertyAndFire((String) key, mProps.get(key));
    }

    TiUIView view = mProxy.getOrCreateView();
    // Passes true only after a zIndex change, and clears the flag so later commits pass false
    // until zIndex changes again.
    if(view.iszIndexChanged()) {
      view.forceLayoutNativeView(true);
      view.setzIndexChanged(false);
    } else {
      view.forceLayoutNativeView(false);
    }
  }
}

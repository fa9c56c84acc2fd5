/*
 * Deferred command: when BuilderProxy commits, execute logs and adds the child view proxy to the
 * parent proxy, both captured at construction.
 */
package amis.ui;

import android.util.Log;

import org.appcelerator.titanium.proxy.TiViewProxy;

@SuppressWarnings("rawtypes")
class AddCommand implements Command {

  private TiViewProxy mProxy;
  private TiViewProxy mChildProxy;

  public AddCommand(TiViewProxy proxy, TiViewProxy childProxy) {
    this.mProxy = proxy;
    this.mChildProxy = childProxy;
  }

  @Override
  public void execute() {
    Log.i("AmisModule", "AddCommand.execute");
    mProxy.add(mChildProxy);
  }
}

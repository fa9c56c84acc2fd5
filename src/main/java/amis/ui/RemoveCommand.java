/*
 * Deferred command: when BuilderProxy commits, execute logs and removes the child view proxy from
 * the parent proxy, both captured at construction.
 */
package amis.ui;

import android.util.Log;

import org.appcelerator.titanium.proxy.TiViewProxy;

@SuppressWarnings("rawtypes")
class RemoveCommand implements Command {

  private TiViewProxy mProxy;
  private TiViewProxy mChildProxy;

  public RemoveCommand(TiViewProxy proxy, TiViewProxy childProxy) {
    this.mProxy = proxy;
    this.mChildProxy = childProxy;
  }

  @Override
  public void execute() {
    Log.i("AmisModule", "RemoveCommand.execute");
    mProxy.remove(mChildProxy);
  }
}

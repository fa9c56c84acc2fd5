/*
 * Batches view-tree edits from JavaScript: add, remove and applyProperties only queue Command
 * objects in mCommands. commit runs them in queue order on the UI thread and then empties the
 * queue. Off the UI thread, commit posts MSG_COMMIT to the main handler with a blocking send, so
 * the caller waits until handleMessage has run the batch. reset drops queued commands without
 * running them.
 */
package amis.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;

/**
 * KrollProxy that collects commands with parameters and runs them on the main thread.
 */
@Kroll.proxy(creatableInModule = AmisModule.class)
public class BuilderProxy extends KrollProxy {

  private List<Command> mCommands;
  private static final int MSG_FIRST_ID = 212;
  /**
   * Message code matched in handleMessage; any other code is passed on to the superclass.
   */
  private static final int MSG_COMMIT = MSG_FIRST_ID + 1041;

  public BuilderProxy() {
    super();
    mCommands = new ArrayList<>();
  }

  @Kroll.method
  public void reset() {
    mCommands.clear();
  }

  @Kroll.method
  public void commit(@Kroll.argument(optional=true) TiViewProxy proxy) {
    if(TiApplication.isUIThread()){
      // on UI thread we can just handle the request
      handleCommit();
    } else {
      // sending to the main msg thread
      TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_COMMIT));
    }
  }

  @Kroll.method
  public void add(TiViewProxy proxy, TiViewProxy childProxy) {
    mCommands.add(new AddCommand(proxy, childProxy));
  }

  @Kroll.method
  public void remove(TiViewProxy proxy, TiViewProxy childProxy) {
    mCommands.add(new RemoveCommand(proxy, childProxy));
  }

  @Kroll.method
  @SuppressWarnings({"rawtypes"})
  public void applyProperties(TiViewProxy proxy, HashMap props) {
    mCommands.add(new ApplyPropertiesCommand(proxy, props));
  }

  @Override
  public boolean handleMessage(Message message) {
    if (message.what != MSG_COMMIT) {
      return super.handleMessage(message);
    }
    AsyncResult result = (AsyncResult) message.obj;

    handleCommit();

    // Setting the result releases the thread blocked in sendBlockingMainMessage.
    result.setResult(null);
    return true;
  }

  private void handleCommit(){
    for (Command op : mCommands) {
      op.execute();
    }

    // The list is cleared only after every command ran; if one throws, the whole list stays queued
    // and runs again on the next commit.
    mCommands.clear();
  }

}

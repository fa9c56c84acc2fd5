/*
 * Exposes a native scroll view to JavaScript and keeps every change to it on the UI thread. Each
 * setter first stores its value in a field. It then applies the value directly when already on the
 * UI thread. Otherwise it posts a message to the main handler and blocks until handleMessage has
 * applied it. createView reads the stored fields, so a header or scrolling flag set before the
 * view exists still takes effect. getContentOffset always goes through the message path and
 * returns the native view's scroll position.
 */
package amis.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = AmisModule.class)
public class ScrollViewProxy
    extends TiViewProxy
    implements Handler.Callback
{
    /**
     * Message codes are offsets from this base; for example MSG_SCROLL_TO is 212 + 100 = 312 and
     * MSG_LAST_ID is 212 + 999 = 1211.
     */
    private static final int MSG_FIRST_ID = 212;
    private static final int MSG_SCROLL_TO = MSG_FIRST_ID + 100;
    private static final int MSG_SCROLL_TO_BOTTOM = MSG_FIRST_ID + 101;
    private static final int MSG_SET_HEADER_CONTENT = MSG_FIRST_ID + 102;
    private static final int MSG_SET_SCROLL_ENABLED = MSG_FIRST_ID + 103;
    private static final int MSG_GETCONTENT_OFFSET = MSG_FIRST_ID + 104;
    protected static final int MSG_LAST_ID = MSG_FIRST_ID + 999;
    
    public ScrollViewProxy(Activity activity) {
        this();
    }

    /**
     * These cached values outlive the view and are reapplied by createView whenever a new scroll
     * view is built.
     */
    private boolean scrollEnabled = true;
    private TiViewProxy headerContent;

    public ScrollViewProxy() {
        super();
    }

    @Override
    public TiUIView createView(Activity activity) {
        TiUIScrollView scrollView = new TiUIScrollView(this);
        scrollView.setHeaderContent(headerContent);
        scrollView.setScrollingEnabled(scrollEnabled);
        return scrollView;
    }

    /**
     * getOrCreateView builds the view through createView on first access, so the cast holds
     * because createView always returns a TiUIScrollView.
     */
    public TiUIScrollView getScrollView() {
        return (TiUIScrollView)getOrCreateView();
    }

    @Kroll.method
    public void setHeaderContent(TiViewProxy headerContent) {
        this.headerContent = headerContent;
        if (!TiApplication.isUIThread()) {
            // The header proxy travels as the AsyncResult argument, and handleMessage reads it
            // back with getArg.
            TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_SET_HEADER_CONTENT), headerContent);
        }
        else {
            getScrollView().setHeaderContent(headerContent);
        }
    }
    
    @Kroll.method
    public void setScrollingEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
        if (!TiApplication.isUIThread()) {
            // The activity passed here is not read by the handler, which instead applies the
            // scrollEnabled field set just above.
            TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_SET_SCROLL_ENABLED), getActivity());
        }
        else {
            getScrollView().setScrollingEnabled(this.scrollEnabled);
        }
    }

    @Kroll.method
    @Kroll.getProperty
    public KrollDict getContentOffset(){
        // The result is a KrollDict with keys x and y, which handleMessage fills on the UI thread.
        return (KrollDict)TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_GETCONTENT_OFFSET), getActivity());
    }

    @Kroll.method
    public void scrollTo(int x, int y) {
        if (!TiApplication.isUIThread()) {
            // The coordinates ride in the message's arg1 and arg2, so no boxing or extra argument
            // object is needed.
            TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_SCROLL_TO, x, y), getActivity());
        }
        else {
            handleScrollTo(x, y);
        }
    }

    @Kroll.method
    public void scrollToBottom() {
        if (!TiApplication.isUIThread()) {
            TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_SCROLL_TO_BOTTOM), getActivity());
        }
        else {
            handleScrollToBottom();
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what == MSG_SCROLL_TO)
        {
            handleScrollTo(msg.arg1, msg.arg2);
            ((AsyncResult) msg.obj).setResult(null);
            return true;
        }
        else if (msg.what == MSG_SCROLL_TO_BOTTOM)
        {
            handleScrollToBottom();
            ((AsyncResult) msg.obj).setResult(null);
            return true;
        }
        else if (msg.what == MSG_SET_HEADER_CONTENT)
        {
            AsyncResult result = (AsyncResult)msg.obj;
            getScrollView().setHeaderContent((TiViewProxy)result.getArg());
            result.setResult(null);
            return true;
        }
        else if (msg.what == MSG_SET_SCROLL_ENABLED)
        {
            AsyncResult result = (AsyncResult)msg.obj;
            getScrollView().setScrollingEnabled(this.scrollEnabled);
            result.setResult(null);
            return true;
        }
        else if (msg.what == MSG_GETCONTENT_OFFSET)
        {
            AsyncResult result = (AsyncResult)msg.obj;
            KrollDict offset = new KrollDict();
            // getScrollX and getScrollY give the native view's current scroll offset in pixels.
            offset.put("x", getScrollView().getNativeView().getScrollX());
            offset.put("y", getScrollView().getNativeView().getScrollY());
            result.setResult(offset);
            return true;
        }
        // Unrecognised codes fall through to TiViewProxy so its own messages are still handled.
        return super.handleMessage(msg);
    }

    public void handleScrollTo(int x, int y) {
        getScrollView().scrollTo(x, y);
    }

    public void handleScrollToBottom() {
        getScrollView().scrollToBottom();
    }

}

/*
 * View proxy for a TiUIPaintView whose GraphicsProxy is exposed to JavaScript as graphics. The
 * constructor builds the view at once through createView, which also stores it in paintView.
 * repaint invalidates the native view directly on the UI thread; on other threads it sends
 * MSG_REPAINT with a blocking send, and handleMessage does the same invalidation on the main
 * thread before releasing the caller.
 */
package amis.ui;

import android.app.Activity;
import android.os.Message;

import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=AmisModule.class)
public class PaintViewProxy extends TiViewProxy {

    private static final int MSG_FIRST_ID = 212;
    private static final int MSG_REPAINT = MSG_FIRST_ID + 1001;

    private TiUIPaintView paintView;

    public PaintViewProxy() {
        super();
        this.paintView = (TiUIPaintView) createView(getActivity());
    }

    @Override
    // Handle view creation.
    public TiUIView createView(Activity activity) {
        TiUIPaintView paintView = new TiUIPaintView(this);
        this.paintView = paintView;
        return paintView;
    }

    @Kroll.getProperty(name = "graphics")
    public GraphicsProxy getGraphics() {
        if (this.paintView == null) {
            this.paintView = (TiUIPaintView) getOrCreateView();
        }
        return this.paintView.getGraphicsProxy();
    }

    @Kroll.method(name = "invalidate")
    public void invalidate() {
        // Invalidates the paint view first, then asks for a native redraw through repaint.
        this.paintView.invalidate();
        repaint();
    }

    @Kroll.method(name = "repaint")
    public void repaint() {
        if (this.paintView != null) {
            if (TiApplication.isUIThread()) {
                // A view not yet backed by a native view is skipped, and nothing is queued for
                // later.
                if (this.paintView.getNativeView() != null) {
                    this.paintView.getNativeView().invalidate();
                }
            } else {
                TiMessenger.sendBlockingMainMessage(this.getMainHandler().obtainMessage(MSG_REPAINT));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_REPAINT) {
            return super.handleMessage(msg);
        }
        AsyncResult result = (AsyncResult) msg.obj;
        if (this.paintView.getNativeView() != null) {
            this.paintView.getNativeView().invalidate();
        }
        // Releases the thread waiting in sendBlockingMainMessage.
        result.setResult(null);
        return true;
    }
}

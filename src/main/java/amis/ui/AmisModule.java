/*
 * Lets script code drag, resize or split views inside a container, and apply a batch of properties
 * on the UI thread. Each touch handler is created lazily, once per module, and attached as the
 * OnTouchListener of the container's native view. It reads and writes the "left", "top" and
 * "width" properties of proxies through setPropertyAndFire. The drag handler also fires bar_touch*
 * events on the container. The drag mode is module state that script sets and that the drag
 * handler switches to vertical and back during a gesture. applyProperties hands its arguments to
 * the main thread through fields and blocks until they are applied.
 */
package amis.ui;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.module(name = "amisui81", id = "amis.ui")
public class AmisModule extends KrollModule
{
	private static final int MSG_FIRST_ID = 212;

	/**
	 * The what value that handleMessage matches to run a deferred applyProperties.
	 */
	private static final int MSG_APPLY_PROPERTIES = MSG_FIRST_ID + 1021;

	/**
	 * Created on the first getBuilder call; later calls return the same instance.
	 */
	private BuilderProxy mUiBuilder;
	/**
	 * Created lazily; each registerDragable call reconfigures and rebinds this single handler.
	 */
	private OnTouchHandler onTouchHandler;
	private OnSplitHandler mOnSplitHandler;
	
	/**
	 * Arguments carried across the thread hop in applyProperties; set just before the blocking
	 * message and cleared in handleMessage.
	 */
	private TiViewProxy mProxy;
	private HashMap mProps;

	@Kroll.constant
	public static final int DRAG_MODE_MOVE = 0;
	@Kroll.constant
	public static final int DRAG_MODE_RESIZE = 1;
	@Kroll.constant
	public static final int DRAG_MODE_MOVE_VERTICALLY = 2;
	
	/**
	 * Read by the touch handler on every move; the handler itself replaces it with
	 * DRAG_MODE_MOVE_VERTICALLY while a move is mostly vertical.
	 */
	private int mDragMode = DRAG_MODE_MOVE;
	/**
	 * Mode to restore after a vertical stretch; -1 means nothing is saved, and it is reset when a
	 * gesture ends.
	 */
	private int mLastDragMode = -1;

	
	@Kroll.method
	public BuilderProxy getBuilder() {

		if (mUiBuilder == null) {
			mUiBuilder = new BuilderProxy();
		}
		return mUiBuilder;
	}
	
	/**
	 * Order matters: setContainer locates the scroll views, setDragable must run before
	 * setLastPoint because that reads the dragable's left and width, and register runs last
	 * because it may place the tooltip at the last point. currentPoint supplies "x" and "y".
	 */
	@Kroll.method
	public void registerDragable(TiViewProxy container, TiViewProxy dragable, TiViewProxy tooltip, HashMap currentPoint, 
			@Kroll.argument(optional = true) TiViewProxy[] children, 
			@Kroll.argument(optional = true) HashMap conditions) {
		
		OnTouchHandler handler = getOnTouchHandler();
		
		handler.setContainer(container);
		handler.setDragable(dragable);
		handler.setTooltip(tooltip);
		handler.setLastPoint(new PointF(TiConvert.toFloat(currentPoint, "x"), TiConvert.toFloat(currentPoint, "y")));
		handler.setChildren(children);
		handler.setConditions(conditions);
		handler.register();
	}
	
	@Kroll.method
	public void setDragMode(int mode) {
		mDragMode = mode;
	}
	
	@Kroll.method
	public int getDragMode() {
		return mDragMode;
	}
	
	@Kroll.method
	public boolean getLeftSide() {
		// Reports which edge a resize grabbed; it is true outside resize mode or before any drag
		// was registered.
		return (onTouchHandler != null && mDragMode == DRAG_MODE_RESIZE) ? onTouchHandler.mLeftSide : true;
	}
	
	@Kroll.method
	public void unregisterDragable() {
		getOnTouchHandler().unregister();
	}
	
	/**
	 * minSize and maxSize bound the widths of the left views; values of zero or less keep the
	 * previous limits, initially 20 and 200.
	 */
	@Kroll.method
	public void registerSplitable(TiViewProxy container, Object[] leftViews, Object[] rightViews, 
			@Kroll.argument(optional = true) int minSize, 
			@Kroll.argument(optional = true) int maxSize) {
		
		OnSplitHandler handler = getOnSplitHandler();
		
		// Each element is cast to TiViewProxy, so any other element type throws ClassCastException
		// here.
		TiViewProxy[] left = new TiViewProxy[leftViews.length];
		for (int i = 0; i < leftViews.length; i++) {
			left[i] = (TiViewProxy)leftViews[i];
		}

		TiViewProxy[] right = new TiViewProxy[rightViews.length];
		for (int i = 0; i < rightViews.length; i++) {
			right[i] = (TiViewProxy)rightViews[i];
		}
		
		handler.setContainer(container);
		handler.setLeftViews(left);
		handler.setRightViews(right);
		handler.setMinWidth(minSize);
		handler.setMaxWidth(maxSize);
		handler.register();

	}
	
	@Kroll.method
	public void unregisterSplitable() {
		getOnSplitHandler().unregister();
	}

	
	//apply props in UI thread
	@Kroll.method
	public void applyProperties(TiViewProxy proxy, HashMap props) {
		
		if (TiApplication.isUIThread()) {
			handleApplyProperties(proxy, props);
		} else {
			mProxy = proxy;
			mProps = props;
			TiMessenger.sendBlockingMainMessage(getMainHandler().obtainMessage(MSG_APPLY_PROPERTIES));
		}
	}
	
	/**
	 * Internal message handling
	 * {@inheritDoc}
	 * @see org.appcelerator.kroll.KrollProxy#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg)
	{

		switch (msg.what) {
		case MSG_APPLY_PROPERTIES: {
			AsyncResult result = (AsyncResult) msg.obj;
			// Uses the fields set by applyProperties, since the message carries only an
			// AsyncResult.
			handleApplyProperties(mProxy, mProps);
			mProxy = null;
			mProps = null;
			// Setting the result releases the thread blocked in sendBlockingMainMessage.
			result.setResult(null);
			return true;

		}
		default: {
				return super.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Sets every entry through setPropertyAndFire, with keys cast to String, and then forces a
	 * layout of the native view. The flag passed is true only when the z-index changed, and that
	 * flag is cleared so the next call does not repeat the z-index pass.
	 */
	private void handleApplyProperties(TiViewProxy proxy, HashMap props) {
		
		for (Object key: props.keySet()) {
			proxy.setPropertyAndFire((String)key, props.get(key));
		}
		TiUIView view = proxy.getOrCreateView();
		if (view.iszIndexChanged()) {
			view.forceLayoutNativeView(true);
			view.setzIndexChanged(false);
		} else {
			view.forceLayoutNativeView(false);
		}
		
	}

	
	private OnTouchHandler getOnTouchHandler() {
		
		if (onTouchHandler == null) {
			onTouchHandler = new OnTouchHandler();
		}
		
		return onTouchHandler;
	}
	
	private OnSplitHandler getOnSplitHandler() {

		if (mOnSplitHandler == null) {
			mOnSplitHandler = new OnSplitHandler();
		}
		
		return mOnSplitHandler;
	}

	/**
	 * Moves a vertical divider: the horizontal finger delta widens every left view and shifts
	 * every right view by the same amount.
	 */
	private class OnSplitHandler implements View.OnTouchListener {
		
		private TiViewProxy mContainer;
		private View mContainerView;
		private TiViewProxy[] mLeftViews;
		private TiViewProxy[] mRightViews;
		private int mMinWidth = 20;
		private int mMaxWidth = 200;
		/**
		 * Only x is used; it holds the finger position from the previous down or move event.
		 */
		private PointF mLastPoint = new PointF();
		
		public void setContainer(TiViewProxy containerProxy) {
			mContainer = containerProxy;

		}
		
		public void setLeftViews(TiViewProxy[] views) {
			mLeftViews = views;
			
		}
		
		public void setRightViews(TiViewProxy[] views) {

			mRightViews = views;
		}

		public void setMinWidth(int minWidth) {
			if (minWidth > 0) {
				mMinWidth = minWidth;
			}
		}
		
		public void setMaxWidth(int maxWidth) {
			if (maxWidth > 0) {
				mMaxWidth = maxWidth;
			}
		}
		
		/**
		 * Detaches any view already bound before binding the current container, so only one view
		 * holds the listener; does nothing without a container.
		 */
		public void register() {
			if (mContainer != null) {
				if (mContainerView != null) {
					unregister();
				}
				if (mContainerView == null) {
					mContainerView = mContainer.getOrCreateView().getNativeView();
					mContainerView.setOnTouchListener(this);
				}	
			}
		}
		
		public void unregister() {
			
			if (mContainer != null && mContainerView != null) {
				mContainerView.setOnTouchListener(null);
				mContainerView = null;
			}
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Compares against the container's current native view, so events from any other view
			// are ignored.
			if (v != mContainer.getOrCreateView().getNativeView()) {
				return false;
			}
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mLastPoint.x = event.getX();
			} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
				// The delta is clamped per left view so each new width stays within [mMinWidth,
				// mMaxWidth]. Example: width 100, min 20, max 200, delta -90 is clamped to -80,
				// giving width 20. The clamped delta carries on to later views and to the right
				// views.
				float moveX = event.getX() - mLastPoint.x;
				float currentWidth; 
				for (TiViewProxy proxy: mLeftViews) {
					currentWidth = TiConvert.toFloat(proxy.getProperty("width"));
					if (moveX < mMinWidth - currentWidth) {
						moveX = mMinWidth - currentWidth;
					} else if (moveX > mMaxWidth - currentWidth) {
						moveX = mMaxWidth - currentWidth;
					}
					proxy.setPropertyAndFire("width", currentWidth + moveX);
				}
				
				float currentLeft; 
				for (TiViewProxy proxy: mRightViews) {
					currentLeft = TiConvert.toFloat(proxy.getProperty("left"));
					proxy.setPropertyAndFire("left", currentLeft + moveX);
				}

				// Measured from the finger, not the clamp, so the next move starts from the
				// current finger position.
				mLastPoint.x = event.getX();
			}
			
			// Returning false leaves the event to the view's own touch handling as well.
			return false;
		}
	}
	
	private class OnTouchHandler implements View.OnTouchListener
	{
		/**
		 * Finger position from the previous event in container coordinates; replaced by
		 * setLastPoint and updated on each down and move.
		 */
		private PointF lastPoint;
		
		/**
		 * Outer keys are "left", "right", "top" and "bottom"; each inner map holds edge limits
		 * built by setConditions.
		 */
		private Map<String, Map<String, Float>> conditions;
		private TiViewProxy dragable;
		private TiViewProxy container;
		private View containerView;

		private TiViewProxy tooltip;
		private TiViewProxy[] children;
		
		/**
		 * Found by setContainer among the container's ancestors; null when there is none.
		 */
		private HorizontalScrollView horizontalScrollView;
		private ScrollView verticalScrollView;

		/**
		 * bounds of the dragable view
		 */
		private RectF mViewRect = new RectF();
		
		/**
		 * visible rect, origin point = (x = ScrollView.ScrollX, y = ScrollView.ScrollY)
		 */
		private RectF mVisibleRect = new RectF();
		private RectF mTooltipRect = new RectF();
		
		
		/**
		 * Whether the current gesture began on the dragable; moves are ignored while it is false.
		 * register and setLastPoint set it so a gesture already under way is tracked.
		 */
		private boolean active;
		
		/**
		 * True when the touch is nearer the dragable's left edge; picks which edge a resize moves
		 * and which horizontal limits apply.
		 */
		private boolean mLeftSide;
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (v != container.getOrCreateView().getNativeView()) {
				return false;
			}
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				// Hit box comes from the "left" and "top" properties plus the measured native
				// size.
				View dragView = dragable.getOrCreateView().getNativeView();
				float left = TiConvert.toFloat(dragable.getProperty("left"));
				float top = TiConvert.toFloat(dragable.getProperty("top"));
				float right = left + dragView.getWidth();
				float bottom = top + dragView.getHeight();
				float dHalfWidth = 0;
				// In resize mode the box grows 10 on each side so the edges can be grabbed.
				// Example: left 100, width 50 accepts x from 90 to 160.
				if (mDragMode == DRAG_MODE_RESIZE) {
					//TODO remove hardcoded value; base it on view DPI
					dHalfWidth = 10;
					left -= dHalfWidth;
					right += dHalfWidth;
				}
				
				if (event.getX() < left || event.getX() > right ||
						event.getY() < top || event.getY() > bottom) {
					active = false;
					return false;
				}
				lastPoint.x = event.getX();
				lastPoint.y = event.getY();
				active = true;
				if (mDragMode == DRAG_MODE_RESIZE) {
					// Uses the widened edges. Example: edges 90 and 160, touch at 95 gives
					// distances 5 and 65, so the left side is grabbed.
					mLeftSide = (Math.abs(left - lastPoint.x) < Math.abs(right - lastPoint.x));
				}
				if (tooltip != null && lastPoint.x > 0) {
					moveTooltip(tooltip, dragable, lastPoint.x, 0);
				}
			
				fireMotionEvent(event, "bar_touchstart");
				
			} else if (active && MotionEvent.ACTION_MOVE == event.getAction()) {
				
				float moveX = event.getX() - lastPoint.x;
				float moveY = event.getY() - lastPoint.y;
				
				Log.i("AmisModule", "move(" + moveX + ", " + moveY + ") lastDragMode: " + mLastDragMode + "; dragMode: " + mDragMode);
				
				// A non-vertical mode is saved before switching. Unless resizing, a move whose
				// vertical delta dominates switches to vertical, and any other move restores the
				// saved mode. Example: in move mode, delta (2, 8) switches to vertical; a next
				// delta (6, 1) restores move, because vertical mode was never saved. Resize never
				// switches.
				if (mDragMode != DRAG_MODE_MOVE_VERTICALLY) {
					mLastDragMode = mDragMode;
				}
				if (mDragMode != DRAG_MODE_RESIZE && Math.abs(moveY) > Math.abs(moveX)) {
					mDragMode = DRAG_MODE_MOVE_VERTICALLY;
				} else {
					mDragMode = mLastDragMode;
				}
				// The "top" limits are lower bounds and the "bottom" limits upper bounds for the
				// top and bottom edges; moveY is adjusted so the predicted edge lands on the
				// limit. Example: top 50, moveY -30, top.top 40 predicts 20, so moveY becomes -10
				// and the top stops at 40.
				if (mDragMode == DRAG_MODE_MOVE_VERTICALLY) {
					// handle conditions
					if (conditions != null) {
						float top =  TiConvert.toFloat(dragable.getProperty("top")) + moveY;
						float bottom = top + TiConvert.toFloat(dragable.getProperty("height"));
						
						if (conditions.containsKey("top")) {
							if (conditions.get("top").containsKey("top")) {
								if (top < conditions.get("top").get("top")) {
									moveY += conditions.get("top").get("top") - top;
								}
							}
							if (conditions.get("top").containsKey("bottom")) {
								if (bottom < conditions.get("top").get("bottom")) {
								    moveY += conditions.get("top").get("bottom") - bottom;
								}
							}
						}
						if (conditions.containsKey("bottom")) {
							if (conditions.get("bottom").containsKey("top")) {
								if (top > conditions.get("bottom").get("top")) {
									moveY += conditions.get("bottom").get("top") - top;
								}
							}
							if (conditions.get("bottom").containsKey("bottom")) {
								if (bottom > conditions.get("bottom").get("bottom")) {
								    moveY += conditions.get("bottom").get("bottom") - bottom;
								}
							}
						}
						
					}

				} else { // move horizontally
					// "left" limits are lower bounds and "right" limits upper bounds. In resize
					// mode the left edge's lower bound applies only when the left side is grabbed
					// and the right edge's upper bound only when the right side is, while the
					// other two limits always apply.
					if (conditions != null) {
						float left = TiConvert.toFloat(dragable.getProperty("left")) + moveX;
						float right = left + TiConvert.toFloat(dragable.getProperty("width"));
						
						if (conditions.containsKey("left")) {
							
							if ((mLeftSide || mDragMode == DRAG_MODE_MOVE) && conditions.get("left").containsKey("left")) {
								
								if (left < conditions.get("left").get("left")) {
									moveX += conditions.get("left").get("left") - left;
								}
							}
							if (conditions.get("left").containsKey("right")) {
								if (right < conditions.get("left").get("right")) {
								    moveX += conditions.get("left").get("right") - right;
								}
							}
						}
						if (conditions.containsKey("right")) {
							if (conditions.get("right").containsKey("left")) {
								if (left > conditions.get("right").get("left")) {
									moveX += conditions.get("right").get("left") - left;
								}
							}
							if ((!mLeftSide || mDragMode == DRAG_MODE_MOVE) && conditions.get("right").containsKey("right")) {
								if (right > conditions.get("right").get("right")) {
								    moveX += conditions.get("right").get("right") - right;
								}
							}
						}
						
					}
				}
			
				
				// Updated before the new position is applied, so the next move measures from this
				// event.
				lastPoint.x = event.getX();
				lastPoint.y = event.getY();
				
				float newLeft = TiConvert.toFloat(dragable.getProperty("left")) + moveX;
				float newTop = TiConvert.toFloat(dragable.getProperty("top")) + moveY;
				
				if (mDragMode == DRAG_MODE_MOVE) {
				
					dragable.setPropertyAndFire("left", newLeft);
				} else if (mDragMode == DRAG_MODE_RESIZE) {
					// if the new width is less than 0, shift left and clamp width to 0
					if (mLeftSide) {
						// The left edge moves and the width shrinks by the same delta, keeping the
						// right edge fixed. Example: left 100, width 30, moveX 50 gives width -20,
						// so left becomes 130, the old right edge, with width 0.
						float width = TiConvert.toFloat(dragable.getProperty("width")) - moveX;
						if (width < 0) {
							newLeft += width;
							width = 0;
						}
						
						dragable.setPropertyAndFire("left", newLeft);
						dragable.setPropertyAndFire("width", width);
					} else {
						// Grabbing the right side only changes the width, floored at 0.
						float width = Math.max(TiConvert.toFloat(dragable.getProperty("width")) + moveX, 0);
						dragable.setPropertyAndFire("width", width);
					}
				} else {
					// mDragMode == DRAG_MODE_MOVE_VERTICALLY
					dragable.setPropertyAndFire("top", newTop);
				}
				
				float scroll, end;

				if (mDragMode == DRAG_MODE_MOVE_VERTICALLY) {
					if (verticalScrollView != null) {
						scroll = verticalScrollView.getScrollY();
						// Scrolls up once the new top is within 5 of the visible top, bringing the
						// top to the view's top but never past 0.
						if (moveY < 0 && newTop - 5 < scroll) {
							end = Math.max(0, newTop);
							verticalScrollView.scrollTo(verticalScrollView.getScrollX(), (int) end);
						}
						if (moveY > 0) {
							newTop += TiConvert.toFloat(dragable.getProperty("height"));
							// TODO remove hard-coded value
							newTop += 5;
							// Compares the bottom edge plus 5 with the visible bottom. Example:
							// view height 400, scroll 0, new top 380, height 30 gives 415, so it
							// scrolls to min(content height, 415) - 400 = 15.
							if (newTop > scroll + verticalScrollView.getHeight()) {
								end = Math.min(verticalScrollView.getChildAt(0).getHeight(), newTop)
										- verticalScrollView.getHeight();
								verticalScrollView.scrollTo(verticalScrollView.getScrollX(), (int) end);
							}
						}

					}
				} else if (horizontalScrollView != null) {
					View view = dragable.getOrCreateView().getNativeView();
					// Integer arithmetic: a 100-wide scroll view gives a threshold of 66. Wider
					// dragables scroll by the finger x instead of their edges.
					if (view.getWidth() >= horizontalScrollView.getWidth() * 2/3) {
						newLeft = lastPoint.x;
					}
					scroll = horizontalScrollView.getScrollX();
					// Scrolls left when the left edge passes the visible left, never below 0.
					if (moveX < 0 && newLeft < scroll) {
						end = Math.max(0, newLeft);
						horizontalScrollView.scrollTo((int) end, horizontalScrollView.getScrollY());
					}
					newLeft += TiConvert.toFloat(dragable.getProperty("width"));
					if (view.getWidth() >= horizontalScrollView.getWidth() * 2/3) {
						newLeft = lastPoint.x;
					}
					if (moveX > 0) {
						// Scrolls right so the right edge sits at the visible right, capped by the
						// content width.
						if (newLeft > scroll + horizontalScrollView.getWidth()) {
							end = Math.min(horizontalScrollView.getChildAt(0).getWidth(), newLeft)
									- horizontalScrollView.getWidth();
							horizontalScrollView.scrollTo((int) end, horizontalScrollView.getScrollY());
						}
					}
				}		

				// The tooltip follows only while both touch coordinates are positive.
				if (tooltip != null && lastPoint.x > 0 && lastPoint.y > 0) {
					moveTooltip(tooltip, dragable, lastPoint.x, moveY);
				}
				
				// Children follow only in the two move modes; a resize leaves them in place.
				if (children != null) {
					
					if (mDragMode == DRAG_MODE_MOVE) {
					
						for (TiViewProxy proxy: children) {
							proxy.setPropertyAndFire("left", TiConvert.toFloat(proxy.getProperty("left")) + moveX);
						}
					} else if (mDragMode == DRAG_MODE_MOVE_VERTICALLY) {
						for (TiViewProxy proxy: children) {
							proxy.setPropertyAndFire("top", TiConvert.toFloat(proxy.getProperty("top")) + moveY);
						}
						
					}
				}
				
				fireMotionEvent(event, "bar_touchmove");
				
			} else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
				// End events fire only for a gesture that began on the dragable. A gesture that
				// ended vertical restores the saved mode, and the saved mode is cleared either
				// way.
				if(active) {
					if (MotionEvent.ACTION_UP == event.getAction()) {
						fireMotionEvent(event, "bar_touchend");
					} else {
						fireMotionEvent(event, "bar_touchcancel");
					}
				}
								
				active = false;
				if (mDragMode == DRAG_MODE_MOVE_VERTICALLY) {
					mDragMode = mLastDragMode;
				}
				mLastDragMode = -1;
			}
		
			return false;
		}
		
		/**
		 * Builds three rectangles: the dragable from its properties and measured size, the
		 * tooltip, and the visible area from the scroll offsets and sizes, or the container size
		 * without scroll views. The tooltip goes at x, then snaps to one of two vertical slots and
		 * is kept inside the visible right edge.
		 */
		private void moveTooltip(TiViewProxy tooltip, TiViewProxy dragable, float x, float yShift) {
			View dragableView = dragable.getOrCreateView().getNativeView();
			View view = tooltip.getOrCreateView().getNativeView();
			
			mViewRect.left = TiConvert.toFloat(dragable.getProperty("left"));
			mViewRect.top = TiConvert.toFloat(dragable.getProperty("top"));
			mViewRect.right = mViewRect.left + dragableView.getWidth();
			mViewRect.bottom = mViewRect.top + dragableView.getHeight();
			
			mTooltipRect.left = TiConvert.toFloat(tooltip.getProperty("left"));
			mTooltipRect.top = TiConvert.toFloat(tooltip.getProperty("top"));
			mTooltipRect.right = mTooltipRect.left + view.getWidth();
			mTooltipRect.bottom = mTooltipRect.top + view.getHeight();
			
			mVisibleRect.left = (horizontalScrollView != null) ? horizontalScrollView.getScrollX() : 0;
			mVisibleRect.top = (verticalScrollView != null) ? verticalScrollView.getScrollY() : 0;
			mVisibleRect.right = mVisibleRect.left + ((horizontalScrollView != null)? horizontalScrollView.getWidth() : containerView.getWidth());
			mVisibleRect.bottom = mVisibleRect.top + ((verticalScrollView != null)? verticalScrollView.getHeight() : containerView.getHeight());

			// TODO remove hardcoded values
			mTooltipRect.offsetTo(x, mTooltipRect.top + yShift);
			
			// strict y coordinate by 10 point above or down the dragable
			if (!((mTooltipRect.top == mViewRect.bottom - 10) || (mTooltipRect.bottom == mViewRect.top + 10))) {
				mTooltipRect.offsetTo(mTooltipRect.left, mViewRect.bottom - 10);
			}

			
			// check conditions:
			// tooltip should be inside screen and begin inside dragable view
			// or move up the dragable view
			if (mTooltipRect.top < 0 || mViewRect.top - mTooltipRect.height() + 10 < 0 ||  
					(mTooltipRect.top < mVisibleRect.top && mViewRect.bottom - 10 + mTooltipRect.height() < mVisibleRect.bottom)) {
				mTooltipRect.offsetTo(mTooltipRect.left, mViewRect.bottom - 10);
			} else if (mTooltipRect.bottom > mVisibleRect.bottom ) {
				mTooltipRect.offsetTo(mTooltipRect.left, mViewRect.top - mTooltipRect.height() + 10);
			}
			
			if (mTooltipRect.right > mVisibleRect.right) {
				// Pushed left to the visible right edge; if that puts it before the dragable, it
				// goes just left of x instead, clamped to the visible left.
				mTooltipRect.offsetTo(mVisibleRect.right - mTooltipRect.width(), mTooltipRect.top);
				// this mean tooltip can overlap dragable in vertical direction
				if (mTooltipRect.left < mViewRect.left) {
					mTooltipRect.offsetTo(x - mTooltipRect.width(), mTooltipRect.top);
					// this mean tooltip begin is out of visible area
					if (mTooltipRect.left < 0 || mTooltipRect.left < mVisibleRect.left) {
						mTooltipRect.offsetTo(mVisibleRect.left, mTooltipRect.top);
					}
				}
			} 
			
			tooltip.setPropertyAndFire("top", mTooltipRect.top);
			tooltip.setPropertyAndFire("left", mTooltipRect.left);
			
			// Written last so the tooltip becomes visible already in its final place.
			tooltip.setPropertyAndFire("visible", true);
		}
		
		/**
		 * Rebinds the listener to the current container's view, places the tooltip at the last x,
		 * and marks the gesture active; lastPoint must be set first.
		 */
		public void register() {
			if (container != null) {
				if (containerView != null) {
					unregister();
				}
				if (containerView == null) {
				containerView = container.getOrCreateView().getNativeView();
				containerView.setOnTouchListener(this);
				}
				if (tooltip != null) {
					moveTooltip(tooltip, dragable, lastPoint.x, 0);
				}
			}
			active = true;
		}
		
		/**
		 * Only detaches the listener; all settings stay, so register can reattach with them.
		 */
		public void unregister() {
			
			if (container != null && containerView != null) {
				containerView.setOnTouchListener(null);
				containerView = null;
			}
		}
		
		public void setContainer(TiViewProxy containerProxy) {
			container = containerProxy;
			
			horizontalScrollView = null;
			verticalScrollView = null;
			// Walks up to the nearest HorizontalScrollView, then above that to a ScrollView. The
			// vertical one is looked for only above a horizontal one, so without a
			// HorizontalScrollView ancestor both stay null.
			ViewParent parent = container.getOrCreateView().getNativeView().getParent();
			while (parent != null && !(parent instanceof HorizontalScrollView) ) {
				parent = parent.getParent();
			}
			if (parent != null) {
				horizontalScrollView = (HorizontalScrollView)parent;
				parent = parent.getParent();
				while (parent != null && !(parent instanceof ScrollView) ) {
					parent = parent.getParent();
				}
				if (parent != null) {
					verticalScrollView = (ScrollView) parent;
				}
			}
			
		}
		
		public void setDragable(TiViewProxy dragableProxy) {
			dragable = dragableProxy;
		}
		
		public void setTooltip(TiViewProxy tooltipProxy) {
			tooltip = tooltipProxy;
		}
		
		/**
		 * Needs the dragable already set; picks the nearer edge using the unwidened bounds.
		 */
		public void setLastPoint(PointF point) {
			lastPoint = point;
			active = true;

			View view = dragable.getOrCreateView().getNativeView();
			float left = TiConvert.toFloat(dragable.getProperty("left"));
			float right = left + view.getWidth();
			
			mLeftSide = (Math.abs(left - lastPoint.x) < Math.abs(right - lastPoint.x));
		}
		
		public void setChildren(TiViewProxy[] childrenProxies) {
			children = childrenProxies;
		}
		
		/**
		 * Copies the script map into typed float maps: "left" and "right" groups keep only "left"
		 * and "right" keys, "top" and "bottom" groups keep only "top" and "bottom", and other keys
		 * are dropped. Null clears every limit.
		 */
		public void setConditions(HashMap conditionsMap) {
			if (conditionsMap == null) {
				conditions = null;
			} else {

				conditions = new HashMap<String, Map<String, Float>>();
				if (conditionsMap.containsKey("left")) {
					HashMap leftMap = (HashMap)conditionsMap.get("left");
					Map<String, Float> map = new HashMap<String, Float>();
					if (leftMap.containsKey("left")) {
						map.put("left", TiConvert.toFloat(leftMap, "left"));
					}
					if (leftMap.containsKey("right")) {
						map.put("right", TiConvert.toFloat(leftMap, "right"));
					}
					conditions.put("left", map);
				}

				if (conditionsMap.containsKey("right")) {
					HashMap rightMap = (HashMap)conditionsMap.get("right");
					Map<String, Float> map = new HashMap<String, Float>();
					if (rightMap.containsKey("left")) {
						map.put("left", TiConvert.toFloat(rightMap, "left"));
					}
					if (rightMap.containsKey("right")) {
						map.put("right", TiConvert.toFloat(rightMap, "right"));
					}
					conditions.put("right", map);
				}

				if (conditionsMap.containsKey("top")) {
					HashMap topMap = (HashMap)conditionsMap.get("top");
					Map<String, Float> map = new HashMap<String, Float>();
					if (topMap.containsKey("top")) {
						map.put("top", TiConvert.toFloat(topMap, "top"));
					}
					if (topMap.containsKey("bottom")) {
						map.put("bottom", TiConvert.toFloat(topMap, "bottom"));
					}
					conditions.put("top", map);
				}

				if (conditionsMap.containsKey("bottom")) {
					HashMap bottomMap = (HashMap)conditionsMap.get("bottom");
					Map<String, Float> map = new HashMap<String, Float>();
					if (bottomMap.containsKey("top")) {
						map.put("top", TiConvert.toFloat(bottomMap, "top"));
					}
					if (bottomMap.containsKey("bottom")) {
						map.put("bottom", TiConvert.toFloat(bottomMap, "bottom"));
					}
					conditions.put("bottom", map);
				}
				
				
			}
		}
		
		/**
		 * Sends the touch position in container coordinates with the container as source, and only
		 * when some listener for the type exists in the hierarchy.
		 */
		private void fireMotionEvent(MotionEvent event, String type) {
			
			KrollDict kd = new KrollDict();
			kd.put("x", (double) event.getX());
			kd.put("y", (double) event.getY());
			kd.put("source", container);

			if (container.hierarchyHasListener(type)) {
				container.fireEvent(type, kd);
			}
		}
	}
}

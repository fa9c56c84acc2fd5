/*
 * Records drawing from JavaScript as a list of DrawCommand objects: each setter and shape method
 * only appends one, and nothing reaches a canvas until draw runs. draw needs a canvas given
 * through setCanvas first. It replays the whole list in order against this proxy, so style
 * commands change the shared Paint for all shapes after them. The list survives draw and is
 * emptied only by clear, so each draw repaints everything recorded so far.
 */
package amis.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.util.TiConvert;

/**
 * KrollProxy to draw lines, texts, rectangles on a canvas.
 * The GraphicsProxy collects a list of DrawCommands.
 * On draw, every DrawCommand draws itself on the canvas with the current Paint.
 */
@Kroll.proxy(creatableInModule = AmisModule.class)
public class GraphicsProxy extends KrollProxy {

  // Android Canvas
  private Canvas canvas;

  // current paint & angle
  private Paint paint;
  /**
   * Canvas clip as floats, refreshed at the start of each draw for commands that read
   * getClipBounds.
   */
  private RectF clipBounds;
  /**
   * Set through setCurrentTextAngle while commands run, and read back by DrawText, which rotates
   * around its anchor point when the angle is nonzero.
   */
  private int currentTextAngle;

  // Draw commands
  private List<DrawCommand> commands;

  // Cache for color names.
  private static Map<String, Integer> sColorCache = new HashMap<String, Integer>();

  public GraphicsProxy() {
    super();
    commands = new ArrayList<DrawCommand>();
    paint = new Paint();
  }

  @Kroll.method
  public void setColor(String color, @Kroll.argument(optional = true) Integer alpha) {
    // Without alpha the one-argument SetColor is used; the color string is converted now, at
    // record time.
    DrawCommand command =
        (alpha != null)
            ? new SetColor(colorFromString(color), alpha.intValue())
            : new SetColor(colorFromString(color));
    commands.add(command);
  }

  @Kroll.method
  public void setAlpha(int alpha) {
    commands.add(new SetAlpha(alpha));
  }

  @Kroll.method
  public void setAntiAlias(boolean antiAlias) {
    commands.add(new SetAntiAlias(antiAlias));
  }

  @Kroll.method
  public void setTextAlign(int align) {
    commands.add(new SetTextAlign(align));
  }

  @Kroll.method
  public void setTextAngle(int angle) {
    commands.add(new SetTextAngle(angle));
  }

  @Kroll.method
  public void setTextSize(float size) {
    commands.add(new SetTextSize(size));
  }

  @Kroll.method
  public void setFontStyle(int fontStyle) {
    commands.add(new SetFontStyle(fontStyle));
  }

  @Kroll.method
  public void setLinearGradient(
      float x0,
      float y0,
      float x1,
      float y1,
      String[] colors,
      @Kroll.argument(optional = true) float[] positions) {
    // Each color string is converted now; positions is optional and may be passed on as null.
    int[] colorentries = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      colorentries[i] = colorFromString(colors[i]);
    }
    commands.add(new SetLinearGradient(x0, y0, x1, y1, colorentries, positions));
  }

  @Kroll.method
  public void drawLine(float x0, float y0, float x1, float y1) {
    commands.add(new Line(x0, y0, x1, y1));
  }

  @Kroll.method
  public void drawRect(float left, float top, float right, float bottom) {
    commands.add(new DrawRect(left, top, right, bottom));
  }

  @Kroll.method
  public void fillRect(float left, float top, float right, float bottom) {
    commands.add(new FillRect(left, top, right, bottom));
  }

  @Kroll.method
  public void drawRoundRect(float left, float top, float right, float bottom, float radius) {
    commands.add(new DrawRoundRect(left, top, right, bottom, radius));
  }

  @Kroll.method
  public void fillRoundRect(float left, float top, float right, float bottom, float radius) {
    commands.add(new FillRoundRect(left, top, right, bottom, radius));
  }

  @Kroll.method
  public void drawText(String text, float x, float y) {
    commands.add(new DrawText(text, x, y));
  }

  Canvas getCanvas() {
    return canvas;
  }

  Paint getPaint() {
    return paint;
  }

  RectF getClipBounds() {
    return clipBounds;
  }

  void clear() {
    commands.clear();
  }

  void draw() {
    // The restore in finally pairs with this save even when a command throws; Paint changes are
    // not undone, since save covers only the canvas matrix and clip.
    getCanvas().save();
    try {
      Rect rect = canvas.getClipBounds();
      clipBounds = new RectF(rect.left, rect.top, rect.right, rect.bottom);
      for (DrawCommand cmd : commands) {
        cmd.draw(this);
      }
    } catch (Exception exc) {
      // A failing command is printed and ends this pass; the commands after it are not drawn.
      exc.printStackTrace();
    } finally {
      getCanvas().restore();
    }
  }

  void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  void setCurrentTextAngle(int angle) {
    currentTextAngle = angle;
  }

  int getCurrentTextAngle() {
    return currentTextAngle;
  }

  void reset() {
    // Resets only the Paint; recorded commands stay.
    this.paint.reset();
  }

  private int colorFromString(String colorName) {
    // Static cache shared by all instances: each distinct string goes through TiConvert.toColor
    // once, and later lookups reuse the stored int.
    Integer colorint = sColorCache.get(colorName);
    if (colorint == null) {
      colorint = TiConvert.toColor(colorName);
      sColorCache.put(colorName, colorint);
    }
    return colorint;
  }
}

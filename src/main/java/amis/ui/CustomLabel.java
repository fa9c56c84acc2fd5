/*
 * Label view that shrinks its font so the text, measured as one line, fits the view width, never
 * going below minimumFontSize. processProperties and propertyChanged record minimumFontSize and
 * any font size set through properties, set the text or HTML, and register a listener that fires
 * once on the next layout. That listener calls adjustTextFontSize, which first undoes its own
 * earlier shrink, then measures the text against the current width and sets a smaller pixel size
 * when it overflows. A minimumFontSize of 0, the initial value, turns this off.
 */
package amis.ui;

import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiC;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.util.TiUIHelper;

import ti.modules.titanium.ui.widget.TiUILabel;

public class CustomLabel extends TiUILabel {

    private float minimumFontSize = 0f;
    /**
     * Font size taken from the font property and restored before each new measurement; 0 means
     * none was given, and the default size is used instead.
     */
    private float propertySetFontSize = 0f;
    /**
     * Last pixel size set by a shrink, or 0 when there was none; compared with the current size to
     * tell whether the view still shows that shrunk size.
     */
    private float autoshrinkSetFontSize = 0f;

    public CustomLabel(TiViewProxy proxy) {
        super(proxy);
    }

    @SuppressWarnings({"rawtypes", "unused"})
    @Override
    public void processProperties(@SuppressWarnings("rawtypes") KrollDict d)
    {
        super.processProperties(d);

        TextView tv = (TextView) getNativeView();
        if (d.containsKey ("minimumFontSize")) {
            minimumFontSize = TiConvert.toInt(d.get("minimumFontSize"));           
        }
        if (d.containsKey (TiC.PROPERTY_FONT)) {
            if (d.getKrollDict(TiC.PROPERTY_FONT).containsKey (TiC.PROPERTY_FONT_SIZE))
            {
                propertySetFontSize = TiConvert.toFloat(d.getKrollDict(TiC.PROPERTY_FONT), TiC.PROPERTY_FONT_SIZE);                
            }
            TiUIHelper.styleText(tv, d.getKrollDict (TiC.PROPERTY_FONT));
        }

        if (d.containsKey (TiC.PROPERTY_HTML))
        {
            String html = TiConvert.toString (d, TiC.PROPERTY_HTML);
            // A null html value falls back to the text property, or to empty text when there is
            // none.
            if (html == null)
            {
                if (d.containsKey (TiC.PROPERTY_TEXT))
                    tv.setText (TiConvert.toString(d, TiC.PROPERTY_TEXT));
                else
                    tv.setText (Html.fromHtml (""));
            }
            else
            {
                tv.setMovementMethod (null);
                tv.setText (Html.fromHtml (html));
            }
            // Registered only when text or HTML is set here, so the fit runs after the layout that
            // follows the new text.
            tv.addOnLayoutChangeListener(onLayoutChangedListener);

        }
        else if (d.containsKey (TiC.PROPERTY_TEXT))
        {
            tv.setText (TiConvert.toString (d, TiC.PROPERTY_TEXT));
            tv.addOnLayoutChangeListener(onLayoutChangedListener);
        }

        TiUIHelper.linkifyIfEnabled (tv, d.get (TiC.PROPERTY_AUTO_LINK));

        tv.invalidate();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void propertyChanged(String key, Object oldValue, Object newValue, KrollProxy proxy)
    {
        super.propertyChanged(key, oldValue, newValue, proxy);

        TextView tv = (TextView) getNativeView();
        // Each handled key re-registers the one-shot listener and requests layout, so the fit is
        // redone once the view lays out with the new value.
        if (key.equals(TiC.PROPERTY_HTML))
        {
            Spanned html = Html.fromHtml(TiConvert.toString(newValue));
            tv.setText(html);

            TiUIHelper.linkifyIfEnabled (tv, proxy.getProperty (TiC.PROPERTY_AUTO_LINK));
            tv.addOnLayoutChangeListener(onLayoutChangedListener);
            tv.requestLayout();
        } else if (key.equals(TiC.PROPERTY_TEXT) ||  key.equals(TiC.PROPERTY_TITLE)) {
            tv.setText(TiConvert.toString(newValue));
            TiUIHelper.linkifyIfEnabled(tv, proxy.getProperty(TiC.PROPERTY_AUTO_LINK));
            tv.addOnLayoutChangeListener(onLayoutChangedListener);
            tv.requestLayout();
        } else if (key.equals("minimumFontSize")) {
            minimumFontSize = TiConvert.toFloat(newValue);
            tv.addOnLayoutChangeListener(onLayoutChangedListener);
            tv.requestLayout();
        } else if (key.equals(TiC.PROPERTY_FONT)) {
            // The font value must be a HashMap here; the size is kept only when the map has
            // fontSize, otherwise the earlier value stays.
            HashMap font = (HashMap) newValue;
            if (font.containsKey (TiC.PROPERTY_FONT_SIZE))
            {
                propertySetFontSize = TiConvert.toFloat(font, TiC.PROPERTY_FONT_SIZE);                
            }
            TiUIHelper.styleText(tv, font);
            tv.addOnLayoutChangeListener(onLayoutChangedListener);
            tv.requestLayout();
        } else {
            super.propertyChanged (key, oldValue, newValue, proxy);
        }
    }

    /**
     * Removes itself before adjusting, so the relayout caused by its own setTextSize does not call
     * it again and repeat the shrink.
     */
    private final View.OnLayoutChangeListener onLayoutChangedListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.removeOnLayoutChangeListener(this);
            adjustTextFontSize(v);
        }
    };

    private void adjustTextFontSize(View view) {
        if (minimumFontSize == 0f) {
            // don't trigger autofont specific resetting if autofont is not activated
            return;
        }
        TextView textView = (TextView) view;
        // nothing to adjust without a view
        if (textView == null) {
            return;
        }
        // if the current font size was set by a previous shrink, restore the font size from the
        // properties (or the default size) before measuring again
        if (autoshrinkSetFontSize != 0f) {
            // Restores only while the size is still the one this method set; a size changed since
            // then, such as by a new font property, is kept.
            if (textView.getTextSize() == autoshrinkSetFontSize) {
                if (propertySetFontSize != 0f) {
                    textView.setTextSize(TiUIHelper.getSizeUnits(String.valueOf(this.propertySetFontSize)), TiUIHelper.getSize(String.valueOf(this.propertySetFontSize)));
                } else {
                    textView.setTextSize(TiUIHelper.getSizeUnits(null), TiUIHelper.getSize(null));
                }
            }
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint != null) {
            // Measured after any restore, so a label whose text got shorter can grow back toward
            // its full size.
            float contentWidth = textPaint.measureText(textView.getText().toString());
            float measuredWidth = textView.getWidth();
            //if the text does not fit completely in the label's visible area.
            if ((measuredWidth < contentWidth) && (contentWidth != 0)) {
                // Scales the size by the width ratio and subtracts 1, e.g. width 200, text 400 and
                // size 48 px give round(0.5 * 48) - 1 = 23.
                float newSize = Math.round((measuredWidth / contentWidth) * textView.getTextSize()) - 1;
                // Clamped from below: with minimumFontSize 24 the example above gets 24, even if
                // the text still overflows. Sizes are compared, kept and set in pixels, as
                // getTextSize gives them; minimumFontSize is in the font's units.
                float minimumSize = TypedValue.applyDimension(TiUIHelper.getSizeUnits(String.valueOf(this.minimumFontSize)), TiUIHelper.getSize(String.valueOf(this.minimumFontSize)), textView.getResources().getDisplayMetrics());
                autoshrinkSetFontSize = (newSize > minimumSize)? newSize : minimumSize;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoshrinkSetFontSize);
            }
        }
    }
}

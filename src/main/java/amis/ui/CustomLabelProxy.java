/*
 * View proxy whose views are CustomLabel instances; text defaults to an empty string. The message
 * property and printMessage only log, and reading message always returns the same fixed string.
 */
package amis.ui;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiC;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=AmisModule.class)
public class CustomLabelProxy extends TiViewProxy {

    private static final String TAG = "CustomLabelProxy";

    @Override
    protected KrollDict getLangConversionTable ()
    {
        // Pairs text with textid, so Titanium can fill text from the localized string named by
        // textid.
        KrollDict table = new KrollDict ();
        table.put ("text", "textid");
        return table;
    }
	
    public CustomLabelProxy()
    {
        super();

        defaultValues.put(TiC.PROPERTY_TEXT, "");
    }

    // Constructor
    public CustomLabelProxy(Activity activity)
    {
      this();
    }

    @Override
    public TiUIView createView(Activity activity) {
        // Each call builds a new CustomLabel bound to this proxy; Titanium calls it through
        // getOrCreateView when a view is needed.
        TiUIView view = new CustomLabel(this);
        return view;
    }

    // Handle creation options
    @Override
    public void handleCreationDict(KrollDict options)
    {
        super.handleCreationDict(options);

        // Only logs the message option; the base class has already applied the creation options.
        if (options.containsKey("message")) {
            Log.d(TAG, "CustomLabel created with message: " + options.get("message"));
        }
    }

    // Methods
    @Kroll.method
    public void printMessage(String msg)
    {
        Log.d(TAG, "printing message: " + msg);
    }

    @Override
    public String getApiName()
    {
        return "amis.ui.CustomLabel";
    }

    // Properties
    @Kroll.getProperty
    public String getMessage()
    {
        String message = "Hello World from my module";
        return message;
    }

    @Kroll.setProperty
    public void setMessage(String message)
    {
        Log.d(TAG, "Tried setting module message to: " + message);
    }

}

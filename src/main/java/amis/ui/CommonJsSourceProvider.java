/*
 * Supplies module JavaScript read from the bundled asset Resources/amis.ui/<moduleId>.js; the
 * no-argument form loads amis.ui.js.
 */
package amis.ui;

import org.appcelerator.kroll.common.KrollSourceCodeProvider;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class CommonJsSourceProvider
implements KrollSourceCodeProvider
{
    @Override
    public String getSourceCode() {
        return getSourceCode("amis.ui");
    }

    @Override
    public String getSourceCode(String moduleId) {
        // This literal id is mapped to amis.ui, so it also reads amis.ui.js.
        if (moduleId.equals("${moduleid}/amis.ui")) moduleId = "amis.ui";

        String path = "Resources/amis.ui/" + moduleId + ".js";

        return KrollAssetHelper.readAsset(path);
    }
}

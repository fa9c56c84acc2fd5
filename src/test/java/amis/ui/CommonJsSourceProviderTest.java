/*
 * Checks that the CommonJS source provider returns the same amis.ui JavaScript for the plain id,
 * for the id prefixed with ${moduleid}/, and with no id.
 */
package amis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonJsSourceProviderTest {

	@Test
	public void readsTheModulesJavaScriptUnderBothIds() {
		CommonJsSourceProvider provider = new CommonJsSourceProvider();
		String source = provider.getSourceCode("amis.ui");
		assertTrue(source.contains("module.exports"));
		assertEquals(source, provider.getSourceCode("${moduleid}/amis.ui"));
		assertEquals(source, provider.getSourceCode());
	}
}

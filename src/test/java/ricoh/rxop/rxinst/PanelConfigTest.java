/*
 * Tests PanelConfig built from a ConfigSource with no XML. With an empty config path it starts
 * without media and keeps an ordered app list that can be searched, pruned by type and cleared. A
 * set config path makes construction fail. It also checks AppEntryList on an answer that was not
 * loaded.
 */
package ricoh.rxop.rxinst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PanelConfigTest {

	private static ConfigSource source(String configPath) {
		// The data is null, so these sources never carry a document.
		return new ConfigSource("panel", "1", "1.0", "/panel", "ok", configPath, null);
	}

	private static AppEntry app(String name, RicohJavaDeviceAppType kind) {
		// Every field but the name and kind is fixed; lookups in the tests below find apps by this
		// name.
		return new AppEntry(name, "t", "/root", "sd", "tag", "/mnt", kind, "");
	}

	@Test
	public void keepsTheAppListOfASourceWithoutAConfigPath() throws Exception {
		// With an empty config path nothing is read, and no ConfigException is thrown even though
		// there is no document.
		PanelConfig config = new PanelConfig(source(""));
		// no media read: no free space, the empty mount
		assertNull(config.getStorageFreeSpace());
		assertEquals("", config.getStorageMount());
		AppEntry scan = app("scan", RicohJavaDeviceAppType.XLET);
		AppEntry web = app("web", RicohJavaDeviceAppType.SERVLET);
		AppEntry copy = app("copy", RicohJavaDeviceAppType.XLET);
		// The apps are added out of type order, and getApps must keep the order given.
		config.addApps(new AppEntry[] { scan, copy, web });

		assertTrue(config.hasApp("web"));
		assertSame(web, config.findApp("web"));
		assertNull(config.findApp("fax"));
		assertArrayEquals(new AppEntry[] { scan, copy, web }, config.getApps());

		// two adjacent apps of the type go, the list closing up after each
		config.removeAppsOfType(RicohJavaDeviceAppType.XLET);
		assertArrayEquals(new AppEntry[] { web }, config.getApps());

		config.clearApps();
		assertFalse(config.hasApp("web"));
		assertEquals(0, config.getApps().length);
	}

	@Test(expected = ConfigException.class)
	public void sourceWithAConfigPathAndNoDocumentFails() throws Exception {
		// A config path with null data must fail at construction with ConfigException.
		new PanelConfig(source("/config/panel.xml"));
	}

	@Test
	public void answerNotLoadedHasNoEntries() throws Exception {
		// Even though the last argument holds an apps element, this not-loaded answer yields an
		// empty list, and lookups answer null.
		AppEntryList list = new AppEntryList(new AppConfig("device", "apps", "/apps", false, "error", "", "", "<apps/>"));
		assertEquals(0, list.getEntries().length);
		assertNull(list.findEntry("scan"));
	}
}

/*
 * Loads module configuration through the ConfigManager instance for the Robolectric application
 * and checks the "epaper" and "core" identifiers. getConfig maps an identifier's section onto the
 * class it is asked for and gives null for an unknown identifier. getGlobalConfig,
 * getMainMenuConfig and getMainMenuItem read their answers from the same instance.
 */
package se.obnetor.frtutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obnetor.config.EpaperHybridConfig;
import se.obnetor.iap.provisioning.config.CoreProvisioningConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void readsTheEpaperModuleAndTheCoreConfigByIdentifier() {
        EpaperHybridConfig epaper = manager.getConfig("epaper", EpaperHybridConfig.class);
        assertEquals(1, epaper.getProductId());
        assertFalse(epaper.onlyDownloadSelectedProduct());
        // The epaper module sets no toggle operation map, so the getter returns null rather than
        // an empty map.
        assertNull(epaper.getToggleOperationMap());

        CoreProvisioningConfig core = manager.getConfig("core", CoreProvisioningConfig.class);
        assertNotNull(core.getProvisioningProvider());
        // An identifier with no configuration gives null, not an exception.
        assertNull(manager.getConfig("nothing", EpaperHybridConfig.class));
    }

    @Test
    public void readsTheGlobalSettingsAndTheModuleInTheMainMenu() {
        assertTrue(manager.getGlobalConfig("epaper").defaultSettingsConfig.allowDownload);

        // The menu holds exactly one item, the epaper module, so a lookup of any other module name
        // such as "other" finds nothing.
        assertEquals(1, manager.getMainMenuConfig().mainMenuItems.size());
        ConfigManager.MainMenuItem item = manager.getMainMenuItem("epaper");
        assertEquals("EpaperHybrid", item.moduleName);
        assertEquals("E-avis", item.title);
        assertNull(manager.getMainMenuItem("other"));
    }
}

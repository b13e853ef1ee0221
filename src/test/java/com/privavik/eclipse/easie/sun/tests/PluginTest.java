/*
 * Checks the plug-ins as the running platform built them: the shared instance and its string
 * lookup, the copy of shared settings into the example plug-in's own store, the early-startup
 * extension, and the order in which string lookups fall back.
 */
package com.privavik.eclipse.easie.sun.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.easie.sun.SunLauncherPlugin;
import com.privavik.eclipse.easie.sun.example.ExamplePlugin;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.junit.Test;

/** The platform constructs the plug-ins, which migrate settings and look up strings. */
public class PluginTest {

    @Test
    public void platformConstructsThePluginWithItsStrings() {
        SunLauncherPlugin shared = SunLauncherPlugin.getInstance();
        // The exact class, not a subclass, is expected as the shared instance.
        assertEquals(SunLauncherPlugin.class, shared.getClass());
        assertEquals("Sun One home directory:", shared.getResourceString("prompt.sunhome"));
    }

    @Test
    public void versionPluginGetsTheSharedValuesInItsOwnStore() {
        // The build saved these values under the shared plug-in only.
        Preferences own = ExamplePlugin.getExample().getPluginPreferences();
        // The key is among the property names, so it was set in the own store and not merely given
        // as a default.
        assertTrue(Arrays.asList(own.propertyNames()).contains("SUN_SERVER_NAME"));
        assertEquals("server", own.getString("SUN_SERVER_NAME"));
    }

    @Test
    public void migrationLeavesAStoreWithValuesAlone() {
        Preferences shared = new Preferences();
        shared.setValue("SUN_SERVER_NAME", "shared");
        Preferences own = new Preferences();
        own.setValue("SUN_DOMAIN_NAME", "own");
        ExamplePlugin.getExample().migratePreferencesToSubclassStoreIfNeeded(shared, own);
        // The own store already had a value, so migration copied nothing and the unset key reads
        // as the empty string.
        assertEquals("", own.getString("SUN_SERVER_NAME"));
    }

    @Test
    public void earlyStartupIsRegisteredOnTheSharedInstance() throws Exception {
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.eclipse.ui.startup")) {
            if (element.getNamespaceIdentifier().equals("com.privavik.eclipse.easie.sun")) {
                Object startup = element.createExecutableExtension("class");
                // The platform's startup extension must hand back the shared instance rather than
                // a new plug-in object.
                assertSame(SunLauncherPlugin.getInstance(), startup);
                ((SunLauncherPlugin) startup).earlyStartup();
                return;
            }
        }
        throw new AssertionError("no startup extension");
    }

    @Test
    public void stringsComeFromTheLocalBundleThenThePluginBundleThenTheDefault() {
        ExamplePlugin example = ExamplePlugin.getExample();
        // The version plug-in's own bundle overrides the shared one; a key found nowhere comes
        // back as itself unless a default is given.
        assertEquals("Sun One 9 home directory:", example.getResourceString("prompt.sunhome"));
        assertEquals("Sun One configuration directory:", example.getResourceString("prompt.sunconfig"));
        assertEquals("no.such.key", example.getResourceString("no.such.key"));
        assertEquals("default", example.getResourceString("no.such.key", "default"));
    }
}

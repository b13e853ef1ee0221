/*
 * Binds the inherited server settings page to the example plug-in, which supplies the page's
 * preference store, its plug-in and its server.
 */
package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;
import com.privavik.eclipse.easie.sun.preference.SunLauncherPreferencePage;

/**
 * The server settings page of the example version.
 */
public class ExamplePreferencePage extends SunLauncherPreferencePage {

    protected void initPreferenceStore() {
        setPreferenceStore(ExamplePlugin.getExample().getPreferenceStore());
    }

    protected SunLauncherPlugin getPlugin() {
        return ExamplePlugin.getExample();
    }

    /**
     * The same lazily created ExampleSun the other pages and the Server menu use.
     */
    protected IAppServer getServer() {
        return ExamplePlugin.getExample().getServer();
    }
}

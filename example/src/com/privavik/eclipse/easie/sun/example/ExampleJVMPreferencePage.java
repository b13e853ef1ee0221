/*
 * Binds the inherited JDK preference page to the example plug-in, taking both its preference store
 * and its plug-in from the instance that ExamplePlugin's constructor records.
 */
package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.easie.sun.SunLauncherPlugin;
import com.privavik.eclipse.easie.sun.preference.SunLauncherJVMPreferencePage;

/**
 * The JDK page of the example version.
 */
public class ExampleJVMPreferencePage extends SunLauncherJVMPreferencePage {

    protected void initPreferenceStore() {
        setPreferenceStore(ExamplePlugin.getExample().getPreferenceStore());
    }

    protected SunLauncherPlugin getPlugin() {
        return ExamplePlugin.getExample();
    }
}

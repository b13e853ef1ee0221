/*
 * The example's server: a fixed id, and a name read from the example plug-in's strings under
 * server.name.
 */
package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.easie.sun.Sun;
import com.privavik.eclipse.easie.sun.SunManager;

/**
 * The server of the example version.
 */
public class ExampleSun extends Sun {

    private ExampleSunManager manager;

    public ExampleSun(ExamplePlugin plugin) {
        super(plugin);
        // Built once here, so getManager hands the base class the same ExampleSunManager for every
        // start and stop.
        manager = new ExampleSunManager(plugin);
    }

    public String getId() {
        return "com.privavik.eclipse.easie.sun.example"; //$NON-NLS-1$
    }

    public String getName() {
        return ExamplePlugin.getExample().getResourceString("server.name"); //$NON-NLS-1$
    }

    protected SunManager getManager() {
        return manager;
    }
}

package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.easie.sun.SunLauncherPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;

/**
 * The example version plug-in: a launcher plug-in with strings of its own and one server.
 */
public class ExamplePlugin extends SunLauncherPlugin {

    /** The instance of this plug-in */
    private static ExamplePlugin example;

    /** The server of this version */
    private ExampleSun server;

    public ExamplePlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        example = this;
        setLocalResourceBundle(ResourceBundle.getBundle("com.privavik.eclipse.easie.sun.example.example")); //$NON-NLS-1$
    }

    /**
     * @return the instance of this plug-in
     */
    public static ExamplePlugin getExample() {
        return example;
    }

    /**
     * @return the server of this version
     */
    public synchronized ExampleSun getServer() {
        if (server == null) {
            server = new ExampleSun(this);
        }
        return server;
    }
}

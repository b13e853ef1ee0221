package com.privavik.eclipse.easie.core;

/**
 * The core of the server launchers: holds the server registry.
 */
public class EASIECore {

    private static EASIECore core = new EASIECore();

    private ServerRegistry serverRegistry = new ServerRegistry();

    /**
     * @return the single instance
     */
    public static EASIECore getDefault() {
        return core;
    }

    /**
     * @return the registry of the servers
     */
    public ServerRegistry getServerRegistry() {
        return serverRegistry;
    }
}

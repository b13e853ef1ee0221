package com.privavik.eclipse.easie.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Records which servers are enabled, by server id.
 */
public class ServerRegistry {

    private Set enabledServerIds = new HashSet();

    /**
     * Records whether the server is enabled.
     * @param server the server
     * @param enabled true when it is enabled
     */
    public synchronized void setServerEnablement(IAppServer server, boolean enabled) {
        if (enabled) {
            enabledServerIds.add(server.getId());
        } else {
            enabledServerIds.remove(server.getId());
        }
    }

    /**
     * @param server the server
     * @return whether the server was recorded as enabled
     */
    public synchronized boolean isServerEnabled(IAppServer server) {
        return enabledServerIds.contains(server.getId());
    }
}

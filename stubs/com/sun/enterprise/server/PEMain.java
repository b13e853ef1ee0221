/*
 * Stand-in for the Sun One / GlassFish application server, which can't be had here. "start" runs
 * the server of the domain named by com.sun.aas.instanceRoot until a "stop" run for the same
 * domain tells it to end, through a marker file in the domain folder.
 */
package com.sun.enterprise.server;

import java.io.File;

public class PEMain {

    public static void main(String[] args) throws Exception {
        File domain = new File(System.getProperty("com.sun.aas.instanceRoot", ".")).getAbsoluteFile(); //$NON-NLS-1$ //$NON-NLS-2$
        File running = new File(domain, "server.running"); //$NON-NLS-1$
        if (args.length > 0 && "stop".equals(args[0])) { //$NON-NLS-1$
            System.out.println(running.delete() ? "Stopping the server of domain " + domain //$NON-NLS-1$
                    : "No server of domain " + domain + " is running"); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        if (!domain.isDirectory() || !running.createNewFile()) {
            System.out.println("Can't start: no domain folder, or a server already runs in " + domain); //$NON-NLS-1$
            System.exit(1);
        }
        System.out.println("Server " + System.getProperty("com.sun.aas.instanceName") //$NON-NLS-1$ //$NON-NLS-2$
                + " of domain " + domain + " started"); //$NON-NLS-1$ //$NON-NLS-2$
        while (running.exists()) {
            Thread.sleep(200);
        }
        System.out.println("Server of domain " + domain + " stopped"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}

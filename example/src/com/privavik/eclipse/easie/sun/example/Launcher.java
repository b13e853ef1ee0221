package com.privavik.eclipse.easie.sun.example;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the given arguments and exits with the application's result once it returns.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        Object result = EclipseStarter.run(args, null);
        System.exit(result instanceof Integer ? ((Integer) result).intValue() : 0);
    }
}

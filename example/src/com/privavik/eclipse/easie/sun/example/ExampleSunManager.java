/*
 * Supplies the SunManager base with the pieces of the start and stop runs, each read from the
 * plug-in's preference store on every call. Both runs share the class path and the two instance
 * properties, so start and stop address the same domain; start adds the user's optional VM and
 * program arguments after the fixed ones.
 */
package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.easie.sun.SunConstant;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;
import com.privavik.eclipse.easie.sun.SunManager;

import org.eclipse.jdt.launching.ExecutionArguments;

/**
 * The start and stop runs of the example version: the server class from the install's
 * lib/server.jar, on the domain folder.
 */
public class ExampleSunManager extends SunManager {

    public ExampleSunManager(SunLauncherPlugin plugin) {
        super(plugin);
    }

    /**
     * Reading on each call lets a value saved on a preference page take effect on the next run.
     */
    private String get(String key) {
        return getPlugin().getPreferenceStore().getString(key);
    }

    /** Puts the first arguments before those parsed from the optional ones. */
    private static String[] concat(String[] first, String[] optional) {
        // Fixed arguments first: {"start"} with parsed {"-v"} gives {"start", "-v"}, and an empty
        // optional array gives a copy of first.
        String[] all = new String[first.length + optional.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(optional, 0, all, first.length, optional.length);
        return all;
    }

    protected String getStartupDirectory() {
        return get(SunConstant.SUN_DOMAIN_KEY);
    }

    protected String[] getStartupVMArgs() {
        // ExecutionArguments splits OPT_VM_ARGS like a command line, so a quoted value with spaces
        // stays one argument, placed after the domain and name properties.
        return concat(getShutdownVMArgs(), new ExecutionArguments(get("OPT_VM_ARGS"), "") //$NON-NLS-1$ //$NON-NLS-2$
                .getVMArgumentsArray());
    }

    protected String[] getShutdownVMArgs() {
        return new String[] {
                "-Dcom.sun.aas.instanceRoot=" + get(SunConstant.SUN_DOMAIN_KEY), //$NON-NLS-1$
                "-Dcom.sun.aas.instanceName=" + get(SunConstant.SUN_SERVER_NAME_KEY) }; //$NON-NLS-1$
    }

    protected String[] getStartupClasspathArgs() {
        // With a home of /opt/sun the class path is /opt/sun/lib/server.jar.
        return new String[] { get(SunConstant.SUN_HOME_KEY) + "/lib/server.jar" }; //$NON-NLS-1$
    }

    protected String[] getShutdownClasspathArgs() {
        return getStartupClasspathArgs();
    }

    protected String[] getStartupProgramArgs() {
        // The empty VM string leaves only OPT_PROGRAM_ARGS to parse; "start" always leads.
        return concat(new String[] { "start" }, new ExecutionArguments("", get("OPT_PROGRAM_ARGS")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .getProgramArgumentsArray());
    }

    protected String[] getShutdownProgramArgs() {
        return new String[] { "stop" }; //$NON-NLS-1$
    }
}

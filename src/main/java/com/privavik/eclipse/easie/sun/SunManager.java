package com.privavik.eclipse.easie.sun;

import com.privavik.eclipse.core.JavaVMUtility;
import com.privavik.eclipse.wdt.jsp.debug.JSPSourceLocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.Launch;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Handles the launching and connecting to Sun One.
 */
public abstract class SunManager {

    /** Plugin for this classs */
    private SunLauncherPlugin plugin;

    /**
     * Creates a new SunManager
     * @param plugin the plugin
     */
    public SunManager(SunLauncherPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Starts up Sun One
     * @param id the launch id
     * @param debugMode true if the server should be started in debug mode
     * @throws CoreException when error occurs
     */
    public void start(String id, boolean debugMode) throws CoreException {
        // The server is launched, and the resulting launch is then shown in the debugger.
        JavaVMUtility.showInDebugger(startSun(id, debugMode));
    }

    /**
     * Stops Sun One
     * @param id the launch id
     * @throws CoreException when error occurs
     */
    public void stop(String id) throws CoreException {
        JavaVMUtility.showInDebugger(stopSun(id));
    }

    /**
     * Returns the plugin
     * @return the plugin
     */
    protected SunLauncherPlugin getPlugin() {
        return plugin;
    }

    /**
     * Starts Sun One.
     * @return Launch
     * @throws CoreException when error occurs
     */
    protected Launch startSun(String id, boolean debugMode) throws CoreException {
        IPreferenceStore preferenceStore = plugin.getPreferenceStore();
        // This uses the JDK named by the JDK_INSTALLATION_NAME preference and the requested debug
        // mode. Its final flag is false, while stopSun passes true.
        return JavaVMUtility.execute(SunConstant.STARTUP_CLASS,
                getStartupClasspathArgs(), getStartupVMArgs(), getStartupProgramArgs(),
                getStartupDirectory(), JavaVMUtility.getVMInstall(preferenceStore
                        .getString("JDK_INSTALLATION_NAME")), debugMode, id,
                new JSPSourceLocator(), false);
    }

    /**
     * Stops Sun One.
     * @return Launch
     * @throws CoreException when error occurs
     */
    protected Launch stopSun(String id) throws CoreException {
        IPreferenceStore preferenceStore = plugin.getPreferenceStore();
        // Stopping always runs without debugging, in the startup directory. Start and stop share
        // one main class, so only the subclass arguments tell the two runs apart.
        return JavaVMUtility.execute(SunConstant.SHUTDOWN_CLASS,
                getShutdownClasspathArgs(), getShutdownVMArgs(), getShutdownProgramArgs(),
                getStartupDirectory(), JavaVMUtility.getVMInstall(preferenceStore
                        .getString("JDK_INSTALLATION_NAME")), false, id,
                new JSPSourceLocator(), true);
    }

    /**
     * Subclasses supply the working directory and the argument arrays for each launch.
     */
    protected abstract String getStartupDirectory();

    protected abstract String[] getStartupVMArgs();

    protected abstract String[] getShutdownVMArgs();

    protected abstract String[] getStartupClasspathArgs();

    protected abstract String[] getShutdownClasspathArgs();

    protected abstract String[] getStartupProgramArgs();

    protected abstract String[] getShutdownProgramArgs();

    public ILaunchConfigurationWorkingCopy createLaunchConfiguration(String id,
            String name, boolean debugMode) throws CoreException {
        // This takes the same inputs as startSun, so a saved configuration mirrors a direct start.
        IPreferenceStore preferenceStore = plugin.getPreferenceStore();
        return JavaVMUtility.createLaunchConfiguration(SunConstant.STARTUP_CLASS,
                getStartupClasspathArgs(), getStartupVMArgs(), getStartupProgramArgs(),
                getStartupDirectory(), JavaVMUtility.getVMInstall(preferenceStore
                        .getString("JDK_INSTALLATION_NAME")), debugMode, id,
                name, new JSPSourceLocator());
    }
}

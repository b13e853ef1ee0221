package com.privavik.eclipse.core;

import com.privavik.eclipse.wdt.jsp.debug.JSPSourceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

/**
 * Finds the installed JREs by name and runs Java classes on them through JDT launching.
 */
public class JavaVMUtility {

    /** Launch attribute that holds the id of the server a launch belongs to */
    public final static String LAUNCH_ID_ATTRIBUTE = "com.privavik.eclipse.core.launchId"; //$NON-NLS-1$

    /**
     * Returns the JRE installation with the given name.
     * @param name the installation name, empty or null for the default installation
     * @return the installation, or null when there is none
     */
    public static IVMInstall getVMInstall(String name) {
        if (name == null || name.length() == 0) {
            return JavaRuntime.getDefaultVMInstall();
        }
        IVMInstallType[] types = JavaRuntime.getVMInstallTypes();
        for (int i = 0; i < types.length; i++) {
            IVMInstall install = types[i].findVMInstallByName(name);
            if (install != null) {
                return install;
            }
        }
        return null;
    }

    /**
     * Returns the install directory of the JRE installation with the given name.
     * @param name the installation name, empty or null for the default installation
     * @return the directory, or null when there is no such installation
     */
    public static File getVMInstallLocation(String name) {
        IVMInstall install = getVMInstall(name);
        return (install != null) ? install.getInstallLocation() : null;
    }

    /**
     * Returns whether the named installation is a full JDK, one with a Java compiler.
     * @param name the installation name
     * @return true when bin/javac is present
     */
    public static boolean vmIsFullJDK(String name) {
        File location = getVMInstallLocation(name);
        return location != null
                && (new File(location, "bin/javac").isFile() || new File(location, "bin/javac.exe").isFile()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Runs a Java class on the given JRE into a new launch.
     * @param mainClass the class to run
     * @param classpath the class path entries
     * @param vmArgs the VM arguments
     * @param programArgs the program arguments
     * @param workingDirectory the working directory
     * @param vm the JRE to run on
     * @param debugMode true to run it in debug mode
     * @param id the id of the server the launch belongs to
     * @param locator the source locator of the launch
     * @param waitForTermination true to return only once the run has ended, as for a short stop run
     * @return the launch, not yet added to the launch manager
     * @throws CoreException when the run can't be started
     */
    public static Launch execute(String mainClass, String[] classpath, String[] vmArgs,
            String[] programArgs, String workingDirectory, IVMInstall vm, boolean debugMode,
            String id, JSPSourceLocator locator, boolean waitForTermination) throws CoreException {
        String mode = debugMode ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE;
        VMRunnerConfiguration configuration = new VMRunnerConfiguration(mainClass, classpath);
        configuration.setVMArguments(vmArgs);
        configuration.setProgramArguments(programArgs);
        configuration.setWorkingDirectory(workingDirectory);
        Launch launch = new Launch(null, mode, locator);
        launch.setAttribute(LAUNCH_ID_ATTRIBUTE, id);
        vm.getVMRunner(mode).run(configuration, launch, null);
        while (waitForTermination && !launch.isTerminated()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return launch;
    }

    /**
     * Adds the launch to the launch manager, so that the Debug view and the Console show it.
     * @param launch the launch
     */
    public static void showInDebugger(Launch launch) {
        DebugPlugin.getDefault().getLaunchManager().addLaunch(launch);
    }

    /**
     * Creates an unsaved Java Application launch configuration that runs a class as
     * {@link #execute} does. The mode is chosen when the configuration is launched, so debugMode,
     * id and locator are not stored in it.
     * @return the configuration
     * @throws CoreException when the configuration can't be created
     */
    public static ILaunchConfigurationWorkingCopy createLaunchConfiguration(String mainClass,
            String[] classpath, String[] vmArgs, String[] programArgs, String workingDirectory,
            IVMInstall vm, boolean debugMode, String id, String name, JSPSourceLocator locator)
            throws CoreException {
        ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager()
                .getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
        ILaunchConfigurationWorkingCopy copy = type.newInstance(null, name);
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, mainClass);
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, join(vmArgs));
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, join(programArgs));
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, workingDirectory);
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_JRE_CONTAINER_PATH, JavaRuntime
                .newJREContainerPath(vm).toPortableString());
        List entries = new ArrayList();
        for (int i = 0; i < classpath.length; i++) {
            IRuntimeClasspathEntry entry = JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(classpath[i]));
            entry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
            entries.add(entry.getMemento());
        }
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, entries);
        return copy;
    }

    /**
     * Joins arguments into one command line, quoting those with spaces.
     */
    private static String join(String[] args) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                buffer.append(' ');
            }
            buffer.append(args[i].indexOf(' ') >= 0 ? '"' + args[i] + '"' : args[i]);
        }
        return buffer.toString();
    }
}

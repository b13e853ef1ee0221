package com.privavik.eclipse.easie.sun.example;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jdt.launching.VMStandin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The host's part: defines the running JDK as the default JRE, then runs the workbench.
 */
public class ExampleApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        defineRunningJdk();
        Display display = PlatformUI.createDisplay();
        try {
            return new Integer(PlatformUI.createAndRunWorkbench(display, new ExampleWorkbenchAdvisor()));
        } finally {
            display.dispose();
        }
    }

    public void stop() {
    }

    /**
     * Defines the JDK this platform runs on as the default JRE: JDT 3.3 finds none on Java 9 and
     * later, which have no lib/rt.jar.
     * @throws CoreException when it can't be saved
     */
    public static void defineRunningJdk() throws CoreException {
        IVMInstallType type = JavaRuntime
                .getVMInstallType("org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType"); //$NON-NLS-1$
        File home = new File(System.getProperty("java.home")); //$NON-NLS-1$
        VMStandin standin = new VMStandin(type, "running.jdk"); //$NON-NLS-1$
        standin.setName("JDK " + System.getProperty("java.version")); //$NON-NLS-1$ //$NON-NLS-2$
        standin.setInstallLocation(home);
        standin.setLibraryLocations(new LibraryLocation[] { new LibraryLocation(new Path(new File(
                home, "lib/jrt-fs.jar").getPath()), Path.EMPTY, Path.EMPTY) }); //$NON-NLS-1$
        JavaRuntime.setDefaultVMInstall(standin.convertToRealVM(), null);
    }
}

/*
 * Starts the example's workbench and, once it is up, runs the three test classes on its UI thread,
 * then prints each failure, a pass and fail count, and returns 1 if any test failed.
 */
package com.privavik.eclipse.easie.sun.tests;

import com.privavik.eclipse.easie.sun.example.ExampleApplication;
import com.privavik.eclipse.easie.sun.example.ExampleWorkbenchAdvisor;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the example's workbench, runs the tests on its UI thread once it is up, prints
 * "N passed, N failed" and exits with 1 when a test failed.
 */
public class TestApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        ExampleApplication.defineRunningJdk();
        Display display = PlatformUI.createDisplay();
        final Result[] result = new Result[1];
        PlatformUI.createAndRunWorkbench(display, new ExampleWorkbenchAdvisor() {
            public void postStartup() {
                // asyncExec waits until the event loop runs, so the tests start with the workbench
                // open and on the thread that owns the display.
                Display.getCurrent().asyncExec(() -> {
                    result[0] = JUnitCore.runClasses(PluginTest.class, ServerTest.class, PagesTest.class);
                    // Closing the workbench makes createAndRunWorkbench return, which lets the
                    // results be printed.
                    PlatformUI.getWorkbench().close();
                });
            }
        });
        display.dispose();
        for (Failure failure : result[0].getFailures()) {
            System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        int failed = result[0].getFailureCount();
        System.out.println((result[0].getRunCount() - failed) + " passed, " + failed + " failed");
        // Exit code 0 only when no test failed.
        return Integer.valueOf(failed == 0 ? 0 : 1);
    }

    public void stop() {
    }
}

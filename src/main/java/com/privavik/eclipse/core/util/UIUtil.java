package com.privavik.eclipse.core.util;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Workbench helpers shared by the launcher plugins.
 */
public class UIUtil {

    /**
     * Returns the shell of the active workbench window.
     * @return the shell, or null when there is no active window
     */
    public static Shell getActiveShell() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return (window != null) ? window.getShell() : null;
    }
}

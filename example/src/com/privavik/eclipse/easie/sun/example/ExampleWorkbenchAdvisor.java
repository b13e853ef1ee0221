/*
 * Sets up the example's workbench: windows open in the Debug perspective with a Server menu and a
 * Window menu on their menu bar. fillMenuBar adds the preferences field that makeActions sets, so
 * it relies on makeActions having run first for the same window. All three Server items reach the
 * single ExampleSun that ExamplePlugin holds; a failed start is shown in an error dialog instead
 * of being thrown into the menu's event handling.
 */
package com.privavik.eclipse.easie.sun.example;

import com.privavik.eclipse.core.PrivavikCoreException;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * A workbench in the Debug perspective, with a Server menu that starts and stops the example's
 * server as the server toolbar of the larger program does, and Window > Preferences.
 */
public class ExampleWorkbenchAdvisor extends WorkbenchAdvisor {

    public String getInitialWindowPerspectiveId() {
        return IDebugUIConstants.ID_DEBUG_PERSPECTIVE;
    }

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new WorkbenchWindowAdvisor(configurer) {
            public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
                return new ActionBarAdvisor(actionBarConfigurer) {
                    private IAction preferences;

                    protected void makeActions(IWorkbenchWindow window) {
                        // register lets the advisor track the action, for its key binding and for
                        // disposal with the window.
                        preferences = ActionFactory.PREFERENCES.create(window);
                        register(preferences);
                    }

                    protected void fillMenuBar(IMenuManager menuBar) {
                        // The ampersand marks the mnemonic letter of each menu and item.
                        MenuManager server = new MenuManager("&Server"); //$NON-NLS-1$
                        server.add(new Action("&Start") { //$NON-NLS-1$
                            public void run() {
                                start(false);
                            }
                        });
                        server.add(new Action("Start in &debug mode") { //$NON-NLS-1$
                            public void run() {
                                start(true);
                            }
                        });
                        server.add(new Action("S&top") { //$NON-NLS-1$
                            public void run() {
                                // shutdown declares no checked exception, unlike start, so Stop
                                // needs no dialog.
                                ExamplePlugin.getExample().getServer().shutdown();
                            }
                        });
                        MenuManager window = new MenuManager("&Window"); //$NON-NLS-1$
                        window.add(preferences);
                        menuBar.add(server);
                        menuBar.add(window);
                    }
                };
            }
        };
    }

    /**
     * Shared by both Start items; debug chooses the launch mode passed to
     * IAppServer.start(boolean).
     */
    private static void start(boolean debug) {
        try {
            ExamplePlugin.getExample().getServer().start(debug);
        } catch (PrivavikCoreException e) {
            // Prefers the wrapped exception's message, which a PrivavikCoreException built from
            // another exception carries, else the exception's own; the dialog opens with no parent
            // shell.
            MessageDialog.openError(null, "Server", //$NON-NLS-1$
                    e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
    }
}

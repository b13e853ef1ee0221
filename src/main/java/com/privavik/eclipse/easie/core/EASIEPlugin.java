package com.privavik.eclipse.easie.core;

import com.privavik.eclipse.core.JavaVMUtility;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base plugin of the server launchers: a string bundle, the log, and the checks all servers share.
 */
public class EASIEPlugin extends AbstractUIPlugin {

    /** The last constructed instance */
    private static EASIEPlugin plugin;

    /** The resource bundle of this plugin */
    private ResourceBundle resourceBundle;

    public EASIEPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        plugin = this;
    }

    /**
     * @return the last constructed instance
     */
    public static EASIEPlugin getDefault() {
        return plugin;
    }

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public void setResourceBundle(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Copies the shared preferences into this plugin's own preferences while those hold no values.
     * Nothing happens when both are the same preferences.
     * @param shared the preferences of the shared instance
     * @param own the preferences of this plugin
     */
    public void migratePreferencesToSubclassStoreIfNeeded(Preferences shared, Preferences own) {
        if (shared == own || own.propertyNames().length > 0) {
            return;
        }
        String[] names = shared.propertyNames();
        for (int i = 0; i < names.length; i++) {
            own.setValue(names[i], shared.getString(names[i]));
        }
    }

    /**
     * Writes an error message to this plugin's log.
     * @param message the message
     */
    public void log(String message) {
        getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(), 0, message, null));
    }

    /**
     * Checks the settings all servers share: JDK_INSTALLATION_NAME must name an installed JDK
     * (empty names the default one).
     * @return the prompt of the failing setting, or null when they are valid
     */
    public String isConfigured() {
        if (JavaVMUtility.getVMInstall(getPreferenceStore().getString("JDK_INSTALLATION_NAME")) != null) { //$NON-NLS-1$
            return null;
        }
        try {
            return getResourceBundle().getString("prompt.jdkInstallationName"); //$NON-NLS-1$
        } catch (MissingResourceException e) {
            return "prompt.jdkInstallationName"; //$NON-NLS-1$
        }
    }
}

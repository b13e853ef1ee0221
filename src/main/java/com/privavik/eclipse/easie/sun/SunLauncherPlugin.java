/*
 * Serves as the plug-in behind the Sun launcher: it loads its message bundle at construction,
 * resolves message keys through a two-level lookup, and checks the install preferences. When those
 * checks pass, isConfigured also writes derived preferences: the JDK home plus quoted endorsed,
 * extension and native library paths. The other classes' startup and launch code can read those
 * values only after a validation call, such as Sun.validateConfiguration, has succeeded. A static
 * field keeps the first constructed instance, and both getInstance and the nested extension
 * factory return it.
 */
package com.privavik.eclipse.easie.sun;

import com.privavik.eclipse.core.JavaVMUtility;
import com.privavik.eclipse.core.ParameterizedArgument;
import com.privavik.eclipse.easie.core.EASIEPlugin;

import java.io.File;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;

public class SunLauncherPlugin extends EASIEPlugin implements IStartup {
	
    /** The single instance of this class.*/
    private static SunLauncherPlugin plugin;

    /** The resource bundle for this plugin. */
    private ResourceBundle localResourceBundle;

    /**
     * The constructor.
     */
    public SunLauncherPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        // Only the first constructed instance is registered, so later instances never replace what
        // getInstance returns.
        if (plugin == null) {
            plugin = this;
        }
        try {
            // The bundle goes to the inherited bundle slot, not localResourceBundle. If it is
            // missing, the exception skips the preference migration below and is only logged.
            setResourceBundle(PropertyResourceBundle
                    .getBundle(SunConstant.PROPERTY_FILENAME_ROOT));
            migratePreferencesToSubclassStoreIfNeeded(plugin.getPluginPreferences(),
                    getPluginPreferences());
        } catch (MissingResourceException e) {
            log("Can't find resource bundle '" + SunConstant.PROPERTY_FILENAME_ROOT
                    + "'. Exception: " + e);
        }
    }

    /**
     * Returns a value for the specified key. If value is not found, returns key as a value.
     * @param key key
     * @return value for the specified key
     */
    public String getResourceString(String key) {
        // With the key as the default, a key found in neither bundle comes back unchanged; for
        // example "prompt.sunhome" returns "prompt.sunhome".
        return getResourceString(key, key);
    }

    /**
     * Returns a value for a given key.
     * 
     * @param key A String.
     * @return A String.
     */
    public String getResourceString(String key, String defaultValue) {
        String value = null;
        try {
            // The local bundle is tried first. A missing key or a null bundle leaves value null,
            // which moves the lookup on to the inherited bundle.
            value = (getLocalResourceBundle() != null) ? getLocalResourceBundle()
                    .getString(key) : null;
        } catch (MissingResourceException e) {
            // fall back to the super resource bundle below
        }
        if (value == null) {
            value = getSuperResourceString(key, defaultValue);
        }
        // getSuperResourceString already falls back to defaultValue, so this guards only against
        // that default itself being null.
        return (value != null) ? value : defaultValue;
    }

    /**
     * Returns a value for a given key from super resource bundle.
     * 
     * @param key A String.
     * @return A String.
     */
    public String getSuperResourceString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // The default is returned when there is no bundle or when getString throws
            // MissingResourceException.
            value = (getResourceBundle() != null) ? getResourceBundle().getString(
                    key) : defaultValue;
        } catch (MissingResourceException e) {
            // keep the default value
        }
        return value;
    }

    protected ResourceBundle getLocalResourceBundle() {
        return localResourceBundle;
    }

    protected void setLocalResourceBundle(ResourceBundle localResourceBundle) {
        this.localResourceBundle = localResourceBundle;
    }

    public void earlyStartup() {
        try {
            // A CoreException here is printed and not rethrown, so a failed startup does not stop
            // the workbench's early startup.
            startup();
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether Sun One is configured properly
     * 
     * @return error message, or null if Sun One is configured correctly
     */
    public String isConfigured() {
        IPreferenceStore preferenceStore = getPreferenceStore();
        String sunHome = preferenceStore.getString(SunConstant.SUN_HOME_KEY);
        String sunConfig = preferenceStore.getString(SunConstant.SUN_CONFIG_KEY);
        String sunDomain = preferenceStore.getString(SunConstant.SUN_DOMAIN_KEY);
        String sunServerName = preferenceStore.getString(SunConstant.SUN_SERVER_NAME_KEY);
        String sunDomainName = preferenceStore.getString(SunConstant.SUN_DOMAIN_NAME_KEY);
        String jdkInstallationName = preferenceStore
                .getString("JDK_INSTALLATION_NAME");

        // The checks run in a fixed order, and only the first failure's prompt is returned. The
        // three directory settings must exist as directories, while the server name and domain
        // name only need to be non-empty.
        if (sunHome == null || sunHome.length() == 0 || !new File(sunHome).isDirectory()) {
            return getResourceString(SunConstant.SUN_HOME_PROMPT_KEY);
        } else if (sunConfig == null || sunConfig.length() == 0
                || !new File(sunConfig).isDirectory()) {
            return getResourceString(SunConstant.SUN_CONFIG_PROMPT_KEY);
        } else if (sunDomain == null || sunDomain.length() == 0
                || !new File(sunDomain).isDirectory()) {
            return getResourceString(SunConstant.SUN_DOMAIN_PROMPT_KEY);
        } else if (sunServerName == null || sunServerName.length() == 0) {
            return getResourceString(SunConstant.SUN_SERVER_NAME_PROMPT_KEY);
        } else if (sunDomainName == null || sunDomainName.length() == 0) {
            return getResourceString(SunConstant.SUN_DOMAIN_NAME_PROMPT_KEY);
        }
        // The inherited checks run only after all Sun-specific settings pass, so their message
        // never hides a Sun prompt.
        String superConfiguration = super.isConfigured();
        if (superConfiguration != null) {
            return superConfiguration;
        }
        // JDK_HOME must be stored before buildExtDirs runs, because that method reads it back.
        // These writes happen only on success, so the derived values reflect the last valid
        // configuration.
        getPreferenceStore().setValue(
                SunConstant.JDK_HOME_KEY,
                JavaVMUtility.getVMInstallLocation(jdkInstallationName).getAbsolutePath());
        buildEndorsedDirs();
        buildExtDirs();
        buildJavaLibraryPath();
        return null;
    }

    private void buildExtDirs() {
        String sunDomain = getPreferenceStore().getString(SunConstant.SUN_DOMAIN_KEY);
        String jdkHome = getPreferenceStore().getString(SunConstant.JDK_HOME_KEY);
        String sunHome = getPreferenceStore().getString(SunConstant.SUN_HOME_KEY);
        StringBuffer buffer = new StringBuffer(256);
        // The value is wrapped in quotes so the whole path list stays one value when it is passed
        // on. For example, JDK /j, domain /d and home /s on a ':' platform give
        // "/j/jre/lib/ext:/d/lib/ext:/s/javadb/lib" with the quotes included.
        buffer.append('"');
        buffer.append(jdkHome);
        buffer.append("/jre/lib/ext"); //$NON-NLS-1$
        buffer.append(File.pathSeparator);
        buffer.append(sunDomain);
        buffer.append("/lib/ext"); //$NON-NLS-1$
        buffer.append(File.pathSeparator);
        buffer.append(sunHome);
        buffer.append("/javadb/lib"); //$NON-NLS-1$
        buffer.append('"');
        getPreferenceStore().setValue(SunConstant.EXT_DIRS_KEY, buffer.toString());
    }

    private void buildJavaLibraryPath() {
        IPreferenceStore preferenceStore = getPreferenceStore();
        StringBuffer buffer = new StringBuffer(128);
        buffer.append('"');
        // The JDK location is looked up again from the installation name, not read from the
        // JDK_HOME value stored just before.
        buffer.append(JavaVMUtility.getVMInstallLocation(
                preferenceStore.getString("JDK_INSTALLATION_NAME"))
                .getAbsolutePath());
        buffer.append(File.separator);
        buffer.append("bin"); //$NON-NLS-1$
        buffer.append(File.pathSeparator);
        buffer.append(preferenceStore.getString(SunConstant.SUN_HOME_KEY));
        buffer.append(File.separator);
        buffer.append("bin"); //$NON-NLS-1$
        buffer.append(File.pathSeparator);
        buffer.append(preferenceStore.getString(SunConstant.SUN_HOME_KEY));
        buffer.append(File.separator);
        buffer.append("lib"); //$NON-NLS-1$
        // Extra library paths are added only when the OPT_LIBRARYPATH1 preference holds non-blank
        // text.
        String optLibraryPath1 = preferenceStore.getString("OPT_LIBRARYPATH1");
        if (optLibraryPath1 != null && optLibraryPath1.trim().length() > 0) {
            ParameterizedArgument libraryPathArgument = new ParameterizedArgument(null,
                    "OPT_LIBRARYPATH1", 1, true);
            String[] libraryPaths = ParameterizedArgument.convertToStringArray(
                    new ParameterizedArgument[] { libraryPathArgument }, preferenceStore);
            for (int i = 0; i < libraryPaths.length; i++) {
                buffer.append(File.pathSeparator);
                // Quotes inside each extra entry are removed so they cannot end the surrounding
                // quoted value early.
                buffer.append(libraryPaths[i].replaceAll("\"", "")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        buffer.append('"');
        preferenceStore.setValue("LIBRARY_PATH", buffer.toString());
    }

    private void buildEndorsedDirs() {
        String sunHome = getPreferenceStore().getString(SunConstant.SUN_HOME_KEY);
        StringBuffer buffer = new StringBuffer(256);
        // This produces a single quoted directory, for example "/s/lib/endorsed" with the quotes
        // included when the home is /s.
        buffer.append('"');
        buffer.append(sunHome);
        buffer.append("/lib/endorsed"); //$NON-NLS-1$
        buffer.append('"');
        getPreferenceStore().setValue(SunConstant.ENDORSED_DIRS_KEY, buffer.toString());
    }

    /**
     * Hands the shared instance to the workbench's early startup, which can't construct a plug-in
     * class itself.
     */
    public static class Startup implements IExecutableExtensionFactory {
        public Object create() {
            // This returns null if no instance has been constructed yet.
            return getInstance();
        }
    }

    /**
     *  Get the instance of this class plugin.
     * @return instance of this class plugin.
     */
    public static SunLauncherPlugin getInstance() {
        return plugin;
    }

}

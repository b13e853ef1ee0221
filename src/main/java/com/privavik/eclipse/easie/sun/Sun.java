package com.privavik.eclipse.easie.sun;

import com.privavik.apache.jasper.compiler.JspUtil;
import com.privavik.eclipse.core.PrivavikCoreException;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.easie.core.IAppServer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Takes care of all the Sun One specific launching.
 */
public abstract class Sun implements IAppServer {
    /** The root of the pacakge used for instrumented JSP pages */
    private static String JSP_PACKAGE_PREFIX = "org.apache.jsp";

    /** The plugin */
    private SunLauncherPlugin plugin;

    /** Mapping between Java classnames and JSP resource names */
    private HashMap javaToJspName;

    /** The preference store */
    private IPreferenceStore prefs;

    /** The image used for this AppServer */
    private Image smallImage;

    /**
     * Constructor for Sun
     */
    public Sun(SunLauncherPlugin plugin) {
        this.plugin = plugin;
        this.prefs = plugin.getPreferenceStore();
        javaToJspName = new HashMap();
    }

    /**
     * Starts the server. Uses the default mode (debug/nodebug) for the launch specified in the properties.
     * 
     * @throws PrivavikCoreException when error occurs
     */
    public void start() throws PrivavikCoreException {
        // The launch mode comes from the START_IS_DEBUG preference, the same one
        // createLaunchConfiguration reads, so both agree on the default mode.
        start(prefs.getBoolean("START_IS_DEBUG"));
    }

    /**
     * Starts the server.
     * 
     * @param debug whether the server should be started in nodbug or debug mode
     * @throws PrivavikCoreException when error occurs
     */
    public void start(boolean debug) throws PrivavikCoreException {
        // Validation runs first so a misconfigured server fails with the plugin's prompt message
        // instead of launching. Any failure, checked or not, reaches the caller as a
        // PrivavikCoreException.
        try {
            validateConfiguration();
            getManager().start(getId(), debug);
        } catch (Exception e) {
            throw new PrivavikCoreException(e);
        }
    }

    /**
     * Shuts down Sun
     */
    public void shutdown() {
        // Shutdown never throws. A failure, including a failed validation, is logged and reported
        // in an error dialog with no parent shell.
        try {
            validateConfiguration();
            getManager().stop(getId());
        } catch (Exception e) {
            plugin.log("Error stopping Sun One: " + e.getMessage()); //$NON-NLS-1$
            MessageDialog.openError(null, SunLauncherPlugin.getInstance().getResourceString(
                    "Sun_dialog_errorstopping_title"), e.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Returns whether Sun is properly configured.
     *@return true if properly configured
     */
    public boolean isConfigured() {
        // Validation goes through the plugin's isConfigured, which also rewrites the derived
        // JDK_HOME, ENDORSED_DIRS, EXT_DIRS and LIBRARY_PATH preferences whenever the settings are
        // valid.
        try {
            validateConfiguration();
            return true;
        } catch (PrivavikCoreException e) {
            // not valid
            return false;
        }
    }

    /**
     * Returns whether this server is enabled and can be launched
     * 
     * @return <code>true</code> if this server is enabled and can be launched
     */
    public boolean isEnabled() {
        return prefs.getBoolean("SERVER_ENABLEMENT");
    }

    /**
     * Checks whether the configuration of this plugin is valid
     * 
     * @throws PrivavikCoreException when error occurs
     */
    public void validateConfiguration() throws PrivavikCoreException {
        // The plugin returns null when the settings are valid; otherwise its message becomes the
        // exception text.
        String configured = plugin.isConfigured();
        if (configured != null) {
            throw new PrivavikCoreException(configured);
        }

    }

    /**
     * Returns the location of the installed sun one.
     * 
     * @return the location of sun one installation
     */
    public String getInstallDirectoryPathString() {
        return Util.flipPathSeparatorsForward(prefs.getString(SunConstant.SUN_HOME_KEY));
    }

    /**
     * Returns the path of the JDK used to launch this server
     * 
     * @return String path of the JDK used to launch this server
     */
    public String getJDKPathString() throws Exception {
        return Util.flipPathSeparatorsForward(Util.getJavaVMLocation(prefs
                .getString("JDK_INSTALLATION_NAME")));
    }

    /**
     * Given a JSP resource path, produces the corresponding Java classname
     * 
     * @param jspPath the JSP path
     * @return the corresponding Java class name
     */
    public String javaClassnameNameForJspPath(String jspPath) {
        String javaClassName = JSP_PACKAGE_PREFIX + "." + JspUtil.makeJavaPackage(jspPath); //$NON-NLS-1$
        // Records the reverse mapping so jspPathForJavaClassname can resolve this class later. The
        // map only grows, and a later path that yields the same class name replaces the earlier
        // entry.
        javaToJspName.put(javaClassName, jspPath);
        return javaClassName;
    }

    /**
     * Returns whether the class with the specified Java className is produced by this server
     * 
     * @param javaClassname the java class name
     * @return <code>true</code> if the class with the specified Java className is produced by this server
     */
    public boolean isProducedBy(String javaClassname) {
        // This matches on the string prefix alone, so a class counts whether or not it was ever
        // mapped by javaClassnameNameForJspPath.
        return javaClassname.startsWith(JSP_PACKAGE_PREFIX);
    }

    /**
     * Produces the JSP name for the java class name
     * 
     * @param javaClassname the class name
     * @return JSP path for the java class
     */
    public String jspPathForJavaClassname(String javaClassname) {
        String jspPath = (String) javaToJspName.get(javaClassname);
        if (jspPath != null)
            return jspPath;
        // Class names that were never mapped come back unchanged.
        return javaClassname;
    }

    /**
     * Returns the location of where the specified model is deployed on exploded form
     * 
     * @param modelType the model type (see {@link IAppServer} for the list of supported model types)
     * @return value of the deployment location
     */
    public String getExplodedDeploymentLocation(int modelType) {
        // Exploded and packaged deployments both go to the autodeploy directory.
        return getPackagedDeploymentLocation(modelType);
    }

    /**
     * Returns the location of where the specified model is deployed on packaged form
     * 
     * @return value of the deployment location
     */
    public String getPackagedDeploymentLocation(int modelType) {
        // modelType is ignored. Domain "/opt/sun/domains/domain1" gives
        // "/opt/sun/domains/domain1/autodeploy". An unset domain reads as "", which gives
        // "/autodeploy".
        return prefs.getString(SunConstant.SUN_DOMAIN_KEY) + "/autodeploy"; //$NON-NLS-1$
    }

    /**
     * Returns whether the given model is supported by the server
     * 
     * @param model the model type
     * @return boolean whether the model is supported
     */
    public boolean isSupportedModel(int model) {
        // models with the 0x100 subtype bit set are not supported
        return (model & 0x100) == 0;
    }

    /**
     * Returns whether the server supports a suffix on exploded dirs
     * 
     * @return boolean whether a suffix is supported
     */
    public boolean useSuffixOnExplodedDirs() {
        return true;
    }

    /**
     * Returns the image used for this AppServer element.
     * 
     * @return Image for the appserver
     */
    public Image getSmallImage() {
        // The image is created once and cached for later calls.
        if (smallImage != null)
            return smallImage;
        try {
            URL installURL = SunLauncherPlugin.getInstance().getDescriptor().getInstallURL();
            URL url = new URL(installURL, "icons/sun_logo.gif"); //$NON-NLS-1$
            smallImage = (url != null) ? ImageDescriptor.createFromURL(url).createImage() : null;
            return smallImage;
        } catch (MalformedURLException e) {
            SunLauncherPlugin.getDefault().log(
                    "Error initializing default image descriptor." + e); //$NON-NLS-1$
        }
        // After a malformed URL nothing is cached, so the next call tries again.
        return null;
    }

    /**
     * This server has no root context directory name, so callers always get null.
     */
    public String getExplodedRootContextDirName() {
        return null;
    }

    /**
     * Returns the server manager
     * 
     * @return server manager
     */
    protected abstract SunManager getManager();

    /**
     * Returns a message (if any) for the invalid AppServer configuration.
     * 
     * @return error message or <code>null</code> if configuration is fine
     */
    public String getValidationMessage() {
        try {
            validateConfiguration();
            // A null result means the configuration is valid. As with isConfigured, a passing
            // check also rewrites the derived preferences.
            return null;
        } catch (PrivavikCoreException e) {
            return e.getMessage();
        }
    }

    /**
     * Creates a launch configuration for this server
     * 
     * @return launch configuration
     * @throws PrivavikCoreException when error occurs
     */
    public ILaunchConfigurationWorkingCopy createLaunchConfiguration() throws PrivavikCoreException {
        try {
            return getManager().createLaunchConfiguration(getId(), getName(),
                    prefs.getBoolean("START_IS_DEBUG"));
        } catch (Exception e) {
            throw new PrivavikCoreException(e);
        }
    }
}

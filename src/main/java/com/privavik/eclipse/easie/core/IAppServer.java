/*
 * The contract a server launcher fulfils: identity, starting and stopping, configuration checks,
 * the mapping between JSP paths and generated class names, deployment locations and a launch
 * configuration. Failures that callers must handle come as PrivavikCoreException.
 */
package com.privavik.eclipse.easie.core;

import com.privavik.eclipse.core.PrivavikCoreException;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.graphics.Image;

/**
 * An application server that the IDE can configure, start and stop.
 */
public interface IAppServer {

    /** @return the id of this server */
    public String getId();

    /** @return the name of this server */
    public String getName();

    public void start() throws PrivavikCoreException;

    /**
     * The example's Server menu calls this with false for a normal start and true for a debug
     * start.
     */
    public void start(boolean debug) throws PrivavikCoreException;

    /**
     * Declares no checked exception, so callers such as the example's Stop item call it without a
     * handler.
     */
    public void shutdown();

    public boolean isConfigured();

    public boolean isEnabled();

    public void validateConfiguration() throws PrivavikCoreException;

    public String getValidationMessage();

    public String getInstallDirectoryPathString();

    /**
     * Declared to throw any Exception, not just PrivavikCoreException, so callers must catch
     * broadly.
     */
    public String getJDKPathString() throws Exception;

    public String javaClassnameNameForJspPath(String jspPath);

    public boolean isProducedBy(String javaClassname);

    public String jspPathForJavaClassname(String javaClassname);

    public String getExplodedDeploymentLocation(int modelType);

    public String getPackagedDeploymentLocation(int modelType);

    public boolean isSupportedModel(int model);

    public boolean useSuffixOnExplodedDirs();

    public String getExplodedRootContextDirName();

    public Image getSmallImage();

    public ILaunchConfigurationWorkingCopy createLaunchConfiguration() throws PrivavikCoreException;
}

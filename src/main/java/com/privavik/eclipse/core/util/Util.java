package com.privavik.eclipse.core.util;

import com.privavik.eclipse.core.JavaVMUtility;
import com.privavik.eclipse.core.PrivavikCoreException;

import java.io.File;
import java.text.MessageFormat;

/**
 * String and path helpers shared by the launcher plugins.
 */
public class Util {

    /**
     * Replaces every backslash in the path by a forward slash.
     * @param path the path, may be null
     * @return the path with forward slashes
     */
    public static String flipPathSeparatorsForward(String path) {
        return (path != null) ? path.replace('\\', '/') : null;
    }

    /**
     * Returns the install directory of the named JDK.
     * @param jdkName the JDK installation name, empty for the default one
     * @return the install directory
     * @throws Exception when no such JDK is installed
     */
    public static String getJavaVMLocation(String jdkName) throws Exception {
        File location = JavaVMUtility.getVMInstallLocation(jdkName);
        if (location == null) {
            throw new PrivavikCoreException("No JDK installation named '" + jdkName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return location.getAbsolutePath();
    }

    /**
     * Formats the pattern with one argument.
     * @param pattern a {@link MessageFormat} pattern
     * @param arg the argument for {0}
     * @return the formatted string
     */
    public static String format(String pattern, String arg) {
        return MessageFormat.format(pattern, new Object[] { arg });
    }
}

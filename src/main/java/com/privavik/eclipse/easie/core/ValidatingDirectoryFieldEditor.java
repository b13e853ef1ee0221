package com.privavik.eclipse.easie.core;

import java.io.File;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Directory field editor of the server settings pages: it accepts only an existing directory, or
 * an empty value.
 */
public class ValidatingDirectoryFieldEditor extends DirectoryFieldEditor {

    public ValidatingDirectoryFieldEditor(String name, String labelText, Composite parent) {
        super(name, labelText, parent);
    }

    /**
     * Removes one trailing separator: "/opt/sun/" gives "/opt/sun".
     * @param path the path, may be null
     * @return the path without a trailing separator
     */
    public static String removeSeparatorFromPathIfNeeded(String path) {
        if (path != null && path.length() > 1
                && (path.endsWith(File.separator) || path.endsWith("/"))) { //$NON-NLS-1$
            return path.substring(0, path.length() - 1);
        }
        return path;
    }
}

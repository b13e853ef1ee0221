package com.privavik.eclipse.core.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT helpers shared by the preference pages.
 */
public class SWTUtil {

    /**
     * Creates a push button with the parent's font.
     * @param parent the parent
     * @param label the text, may be null
     * @param image the image, may be null
     * @return the button
     */
    public static Button createPushButton(Composite parent, String label, Image image) {
        Button button = new Button(parent, SWT.PUSH);
        button.setFont(parent.getFont());
        if (image != null) {
            button.setImage(image);
        }
        if (label != null) {
            button.setText(label);
        }
        return button;
    }

    /**
     * Creates an empty row spanning the given number of columns.
     * @param parent the parent with a grid layout
     * @param columns the columns to span
     */
    public static void createVerticalSpacer(Composite parent, int columns) {
        Label spacer = new Label(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = columns;
        spacer.setLayoutData(gridData);
    }

    /**
     * Returns the shell of the control.
     * @param control the control
     * @return its shell
     */
    public static Shell getShell(Control control) {
        return control.getShell();
    }

    /**
     * Runs the runnable later on the UI thread.
     * @param runnable the runnable
     */
    public static void postOnDisplayQueue(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }
}

package com.privavik.eclipse.easie.sun.tests;

import com.privavik.eclipse.easie.sun.example.ExamplePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/** Helpers for driving the UI thread from the tests. */
final class Ui {

    /** Runs events until the condition holds or the time is up; returns whether it holds. */
    static boolean waitUntil(BooleanSupplier condition, long millis) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the action and closes the first window it opens, at once or later within a few seconds.
     * @return the window's title, a preference dialog's page or a launch dialog's mode, and its
     *         labels; null when none opened
     */
    static String closeDialogOpenedBy(Runnable action) {
        final Display display = Display.getCurrent();
        final List<Shell> before = Arrays.asList(display.getShells());
        final String[] seen = new String[1];
        Runnable closer = new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (seen[0] == null && !before.contains(shell) && shell.isVisible()) {
                        Object window = shell.getData();
                        seen[0] = shell.getText() + "|" + (window instanceof PreferenceDialog
                                ? ((PreferenceDialog) window).getSelectedPage() : window instanceof ILaunchConfigurationDialog
                                ? ((ILaunchConfigurationDialog) window).getMode() : null) + "|" + labels(shell);
                        shell.close();
                    }
                }
                if (seen[0] == null) {
                    display.timerExec(50, this);
                }
            }
        };
        display.timerExec(50, closer);
        action.run();
        waitUntil(() -> seen[0] != null, 5000);
        display.timerExec(-1, closer);
        return seen[0];
    }

    private static String labels(Control control) {
        String text = "";
        for (Label label : widgets(control, Label.class)) {
            text += label.getText() + "|";
        }
        return text;
    }

    /** Returns the widgets of the type in the control's tree. */
    static <T extends Control> List<T> widgets(Control control, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(widgets(child, type));
            }
        }
        return found;
    }

    /** Selects the button, or follows the link, with this text in the control's tree. */
    static void click(Control control, String text) {
        for (Control widget : widgets(control, Control.class)) {
            if ((widget instanceof Button && ((Button) widget).getText().equals(text))
                    || (widget instanceof Link && ((Link) widget).getText().equals(text))) {
                if (widget instanceof Button) {
                    ((Button) widget).setSelection(true);
                }
                widget.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Saves the example plug-in's settings; the runnable puts them back. */
    static Runnable saveSettings() {
        final Preferences preferences = ExamplePlugin.getExample().getPluginPreferences();
        final Map<String, String> saved = new HashMap<String, String>();
        for (String name : preferences.propertyNames()) {
            saved.put(name, preferences.getString(name));
        }
        return () -> {
            for (String name : preferences.propertyNames()) {
                preferences.setToDefault(name);
            }
            for (Map.Entry<String, String> entry : saved.entrySet()) {
                preferences.setValue(entry.getKey(), entry.getValue());
            }
        };
    }

    /** Reads a field of the object, declared in its class or a superclass. */
    static Object field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}

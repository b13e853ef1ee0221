package com.privavik.eclipse.easie.sun.tests;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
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
     * @return the window's title, a preference dialog's selected page and its labels, or null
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
                                ? ((PreferenceDialog) window).getSelectedPage() : null) + "|" + labels(shell);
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
        String text = control instanceof Label ? ((Label) control).getText() + "|" : "";
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                text += labels(child);
            }
        }
        return text;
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

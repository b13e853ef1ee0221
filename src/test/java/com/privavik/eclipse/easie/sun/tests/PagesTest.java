/*
 * Drives the example plug-in's preference pages on a fresh shell: each test builds a page's
 * controls, changes widgets or the shared preference store, and checks the store, the server
 * registry or the dialog the page opens. Dialogs are caught and closed by Ui.closeDialogOpenedBy,
 * which reports "title|page or mode|labels", so the assertions match on prefixes. The family pages
 * and the pages opened through the workbench are judged by the exceptions logged to the platform
 * while they load. After each test the shell is disposed and the store gets back the values it
 * held when the test instance was made.
 */
package com.privavik.eclipse.easie.sun.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.ServerRegistry;
import com.privavik.eclipse.easie.sun.example.ExampleJVMPreferencePage;
import com.privavik.eclipse.easie.sun.example.ExampleModesPreferencePage;
import com.privavik.eclipse.easie.sun.example.ExamplePlugin;
import com.privavik.eclipse.easie.sun.example.ExamplePreferencePage;
import com.privavik.eclipse.easie.sun.preference.GlassfishFamilyPreferencePage;
import com.privavik.eclipse.easie.sun.preference.SunFamilyPreferencePage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMStandin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Test;

/** Each preference page built as behind the licence check, then the check itself. */
public class PagesTest {

    /**
     * Must equal the message of the IllegalStateException the licence check throws, since the
     * logged exception's toString is compared with it word for word.
     */
    private static final String LICENCE_REFUSAL = "No licence: the licence check refuses this installation.";

    /**
     * JUnit makes a new instance per test, so these fields are set up again before each test.
     */
    private final IPreferenceStore store = ExamplePlugin.getExample().getPreferenceStore();

    /**
     * Taken when the instance is built, before the test changes anything. The runnable resets
     * every property to its default and then writes back the saved values.
     */
    private final Runnable restore = Ui.saveSettings();

    /**
     * Display.getCurrent() is non-null only on the UI thread, so these tests must run there, as
     * TestApplication arranges.
     */
    private final Shell shell = new Shell(Display.getCurrent());

    @After
    public void restore() {
        // Disposing the shell disposes every page control created on it.
        shell.dispose();
        restore.run();
    }

    @Test
    public void settingsPageFillsTheDerivedSettingsAndTellsTheRegistry() throws Exception {
        // Set before createControl, so the page starts with the server disabled and the later
        // Enable click is a change.
        store.setValue("SERVER_ENABLEMENT", false);
        ExamplePreferencePage page = new ExamplePreferencePage();
        page.createControl(shell);
        // The home and domain editors turn invalid here; their validity events carry no path.
        final List<Object> written = new ArrayList<Object>();
        // Records the new value of every store property change made while the home field is
        // edited.
        IPropertyChangeListener listener = event -> written.add(event.getNewValue());
        store.addPropertyChangeListener(listener);
        ((StringFieldEditor) Ui.field(page, "home")).setStringValue("/opt/sun/");
        store.removePropertyChangeListener(listener);
        // The pattern matches when "true" or "false" is directly followed by a slash, as in
        // "[false/opt/sun/]", which would mean a validity flag ended up inside a path value.
        assertFalse(written.toString(), written.toString().matches(".*(true|false)/.*"));
        // The config folder is home plus "config": "/opt/sun/" gives "/opt/sun/config".
        assertEquals("/opt/sun/config", ((StringFieldEditor) Ui.field(page, "config")).getStringValue());
        assertEquals("/opt/sun/lib/install/applications/com_sun_web_ui", store.getString("CONSOLE_APPBASE"));
        ((StringFieldEditor) Ui.field(page, "domainName")).setStringValue("d2");
        // The domain folder is home plus "domains/" plus the domain name: "/opt/sun/" and "d2"
        // give "/opt/sun/domains/d2".
        assertEquals("/opt/sun/domains/d2", ((StringFieldEditor) Ui.field(page, "domain")).getStringValue());
        // The policy and trust store paths follow from the new domain's config folder, so changing
        // the domain name rewrites them too.
        assertEquals("/opt/sun/domains/d2/config/server.policy", store.getString("SECURITY_POLICY"));
        assertEquals("/opt/sun/domains/d2/config/cacerts.jks", store.getString("TRUST_STORE"));

        ServerRegistry registry = EASIECore.getDefault().getServerRegistry();
        // Ui.click sets the button's selection and fires a Selection event, as a user click would.
        Ui.click(shell, "Enable");
        page.performOk();
        assertTrue(registry.isServerEnabled(ExamplePlugin.getExample().getServer()));
        // Unchanged enablement is not sent again.
        registry.setServerEnablement(ExamplePlugin.getExample().getServer(), false);
        // The page's checkbox is still on and unchanged since the last OK, so nothing is sent and
        // the registry keeps the false set just above.
        page.performOk();
        assertFalse(registry.isServerEnabled(ExamplePlugin.getExample().getServer()));
    }

    @Test
    public void jdkPageListsTheJresFlagsOneWithoutCompilerAndFollowsChanges() throws Exception {
        ExampleJVMPreferencePage page = new ExampleJVMPreferencePage();
        page.createControl(shell);
        // Read by reflection, searching the page's class and its superclasses for the field.
        Combo combo = (Combo) Ui.field(page, "fJRECombo");
        String jdk = JavaRuntime.getDefaultVMInstall().getName();
        assertEquals(jdk, combo.getText());

        IVMInstallType type = JavaRuntime.getDefaultVMInstall().getVMInstallType();
        // A VM install on the temp folder has no compiler, which is what makes it invalid for the
        // page.
        VMStandin standin = new VMStandin(type, "no.compiler");
        standin.setName("A JRE without compiler");
        standin.setInstallLocation(new File(System.getProperty("java.io.tmpdir")));
        IVMInstall jre = standin.convertToRealVM();
        // The page follows VM registry changes, so the new JRE shows up in the combo while the
        // selection stays on the default JDK.
        assertEquals(Arrays.asList("A JRE without compiler", jdk), Arrays.asList(combo.getItems()));
        assertEquals(jdk, combo.getText());

        combo.select(0);
        // Combo.select sends no event in SWT, so the Modify event the page listens for is fired by
        // hand.
        combo.notifyListeners(SWT.Modify, new Event());
        assertFalse(page.isValid());
        assertEquals("This JRE has no Java compiler: choose a full JDK.", page.getErrorMessage());
        combo.select(1);
        combo.notifyListeners(SWT.Modify, new Event());
        assertTrue(page.isValid());

        // Removing the install takes it out of the combo again and leaves the JDK selected.
        type.disposeVMInstall(jre.getId());
        assertEquals(Arrays.asList(jdk), Arrays.asList(combo.getItems()));
        assertEquals(jdk, combo.getText());

        String dialog = Ui.closeDialogOpenedBy(() -> Ui.click(shell, "Add..."));
        assertTrue(dialog, dialog.startsWith("Add JRE|"));

        ((Text) Ui.field(page, "text")).setText("-Xmx64m");
        // OK stores the selected VM's name and the text field's VM arguments.
        page.performOk();
        assertEquals(jdk, store.getString("JDK_INSTALLATION_NAME"));
        assertEquals("-Xmx64m", store.getString("OPT_VM_ARGS"));
        page.dispose();
    }

    @Test
    public void launchModePageRefusesUntilTheServerCanStartThenOpensTheLaunchDialog() {
        ExampleModesPreferencePage page = new ExampleModesPreferencePage();
        page.createControl(shell);
        // Changed after createControl: the page reads the store when the button is pressed, not
        // when it is built.
        store.setValue("SERVER_ENABLEMENT", false);
        String dialog = Ui.closeDialogOpenedBy(() -> Ui.click(shell, "Create launch configuration"));
        assertTrue(dialog, dialog.startsWith("Server disabled|"));

        store.setValue("SERVER_ENABLEMENT", true);
        store.setValue("SUN_SERVER_NAME", "");
        dialog = Ui.closeDialogOpenedBy(() -> Ui.click(shell, "Create launch configuration"));
        // The dialog's labels include the prompt of the setting that fails, here the empty server
        // name.
        assertTrue(dialog, dialog.startsWith("Server not configured|"));
        assertTrue(dialog, dialog.contains("Sun One server name:"));

        store.setValue("SUN_SERVER_NAME", "server");
        Ui.click(shell, "Debug mode");
        dialog = Ui.closeDialogOpenedBy(() -> Ui.click(shell, "Create launch configuration"));
        // A launch dialog reports its mode in the middle field, so "debug" shows the Debug mode
        // choice reached it.
        assertTrue(dialog, dialog.startsWith(ExamplePlugin.getExample().getServer().getName() + "|debug|"));
    }

    /** Checks the note and the links: each opens the preferences on its page id. */
    private void checkFamilyPage(IWorkbenchPreferencePage page, String note, int refusals, String... links) {
        // Links are compared in widget-tree order, so the expected texts must be given in the
        // order the page lays them out.
        page.createControl(shell);
        assertTrue(Ui.widgets(shell, Label.class).stream().anyMatch(label -> label.getText().equals(note)));
        List<Link> found = Ui.widgets(shell, Link.class);
        assertEquals(links.length, found.size());
        int refused = 0;
        for (int i = 0; i < links.length; i++) {
            assertEquals(links[i], found.get(i).getText());
            final String link = links[i];
            // Follows each link and counts the exceptions logged while that preference page loads.
            refused += loggedWhile(() -> {
                String dialog = Ui.closeDialogOpenedBy(() -> Ui.click(shell, link));
                assertTrue(dialog, dialog.startsWith("Preferences|"));
            }).size();
        }
        // Of the linked pages only the example's is registered here; it meets the licence check.
        assertEquals(refusals, refused);
    }

    /** Runs the action and returns the exceptions logged meanwhile. */
    private static List<String> loggedWhile(Runnable action) {
        // Collects String.valueOf of each logged exception, so a status without an exception shows
        // as "null".
        final List<String> logged = new ArrayList<String>();
        ILogListener listener = (status, plugin) -> logged.add(String.valueOf(status.getException()));
        Platform.addLogListener(listener);
        try {
            action.run();
        } finally {
            // Removed in finally so a failed assertion inside the action can't leave the listener
            // adding entries during later tests.
            Platform.removeLogListener(listener);
        }
        return logged;
    }

    @Test
    public void sunFamilyPageLinksToTheVersionPages() {
        // Of the three links, one reaches a page registered here and is refused, so exactly one
        // exception is logged; the GlassFish page expects none.
        checkFamilyPage(new SunFamilyPreferencePage(), "Choose the version of Sun One Application Server to configure.", 1,
                "<a>Sun One Application Server 8</a>", "<a>Sun One Application Server 8.1</a>",
                "<a>Sun One Application Server 9</a>");
    }

    @Test
    public void glassfishFamilyPageLinksToTheVersionPages() {
        checkFamilyPage(new GlassfishFamilyPreferencePage(), "Choose the version of GlassFish to configure.", 0,
                "<a>GlassFish v1</a>", "<a>GlassFish v2</a>");
    }

    @Test
    public void licenceCheckRefusesEveryPageOpenedInTheWorkbench() {
        String[] ids = { "com.privavik.eclipse.easie.sun.family.preferencepage",
                "com.privavik.eclipse.easie.glassfish.family.preferencepage", "com.privavik.eclipse.easie.sun9.preferencepage",
                "com.privavik.eclipse.easie.sun9.jvm.preferencepage", "com.privavik.eclipse.easie.sun9.modes.preferencepage" };
        for (String id : ids) {
            List<String> refused = loggedWhile(() -> {
                // The dialog still opens but with no selected page, since building the page
                // failed.
                String dialog = Ui.closeDialogOpenedBy(() -> PreferencesUtil.createPreferenceDialogOn(shell, id, null, null).open());
                assertTrue(dialog, dialog.startsWith("Preferences|null|"));
            });
            // Each page must log exactly one exception, the licence refusal, so the list's text is
            // a single bracketed entry.
            assertEquals(id, "[java.lang.IllegalStateException: " + LICENCE_REFUSAL + "]", refused.toString());
        }
    }
}

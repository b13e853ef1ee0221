/*
 * Tests the example's server against the running JDK: the configuration check and the settings it
 * derives, argument building, start and stop through real launches, error reporting, JSP name
 * mapping, deployment facts and the launch configuration. Start and stop are observed through the
 * console text of each launch, polled on the UI thread with Ui.waitUntil. Every test works on the
 * example plug-in's shared store, which is put back after each test.
 */
package com.privavik.eclipse.easie.sun.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privavik.eclipse.core.JavaVMUtility;
import com.privavik.eclipse.core.ParameterizedArgument;
import com.privavik.eclipse.core.PrivavikCoreException;
import com.privavik.eclipse.easie.sun.example.ExamplePlugin;
import com.privavik.eclipse.easie.sun.example.ExampleSun;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.console.IConsole;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.TextConsole;
import org.junit.After;
import org.junit.Test;

/** Starting, stopping and the server settings, through the example's server on the running JDK. */
public class ServerTest {

    private final ExamplePlugin plugin = ExamplePlugin.getExample();

    private final IPreferenceStore store = plugin.getPreferenceStore();

    private final ExampleSun server = plugin.getServer();

    private final Runnable restore = Ui.saveSettings();

    /**
     * Read when the instance is built, before any test breaks the settings, so the expectations
     * use the configured home and domain.
     */
    private final String home = store.getString("SUN_HOME");

    private final String domain = store.getString("SUN_DOMAIN");

    @After
    public void restore() {
        restore.run();
    }

    @Test
    public void configurationCheckWritesTheDerivedSettings() {
        store.setValue("OPT_LIBRARYPATH1", "/opt/native libs");
        // Null means every setting passed; the check also writes the derived settings that follow.
        assertNull(plugin.isConfigured());
        String jdk = new File(System.getProperty("java.home")).getAbsolutePath();
        assertEquals(jdk, store.getString("JDK_HOME"));
        assertEquals("\"" + home + "/lib/endorsed\"", store.getString("ENDORSED_DIRS"));
        // The extension dirs are the JDK's jre/lib/ext, the domain's lib/ext and home's
        // javadb/lib, joined with colons and quoted as a whole.
        assertEquals("\"" + jdk + "/jre/lib/ext:" + domain + "/lib/ext:" + home + "/javadb/lib\"",
                store.getString("EXT_DIRS"));
        // The extra library path is appended last, and its space stays inside the surrounding
        // quotes.
        assertEquals("\"" + jdk + "/bin:" + home + "/bin:" + home + "/lib:/opt/native libs\"",
                store.getString("LIBRARY_PATH"));
    }

    @Test
    public void configurationCheckReturnsThePromptOfTheFirstFailingSetting() {
        // Rows follow the order in which the check tests the settings: key, broken value, expected
        // prompt.
        String[][] cases = { { "SUN_HOME", "/no/such/dir", "Sun One 9 home directory:" },
                { "SUN_CONFIG", "", "Sun One configuration directory:" },
                { "SUN_DOMAIN", "/no/such/dir", "Sun One domain directory:" },
                { "SUN_SERVER_NAME", "", "Sun One server name:" },
                { "SUN_DOMAIN_NAME", "", "Sun One domain name:" },
                { "JDK_INSTALLATION_NAME", "no such JDK", "JDK installation name:" } };
        // Break the settings from the last to the first: each time the newly broken one is first.
        for (int i = cases.length - 1; i >= 0; i--) {
            store.setValue(cases[i][0], cases[i][1]);
            // For example i=5 breaks only the JDK name and gets its prompt; i=4 then breaks the
            // domain name, checked earlier, so its prompt wins.
            assertEquals(cases[i][2], plugin.isConfigured());
        }
    }

    @Test
    public void argumentsComeInPositionOrderWithPrefixAndQuotes() {
        PreferenceStore values = new PreferenceStore();
        values.setValue("A", "a b");
        values.setValue("B", "b");
        values.setValue("C", " ");
        // Built as prefix, key, position and quote flag.
        ParameterizedArgument[] args = { new ParameterizedArgument("-x", "B", 2, true),
                new ParameterizedArgument(null, "A", 1, true), new ParameterizedArgument(null, "C", 0, true),
                new ParameterizedArgument(null, "A", 3, false) };
        String[] strings = ParameterizedArgument.convertToStringArray(args, values);
        // Sorted by position: C's blank value at 0 is dropped, A at 1 is quoted for its space, B
        // at 2 gets the prefix, and A at 3 stays unquoted because its flag is false.
        assertEquals("[\"a b\", -xb, a b]", Arrays.toString(strings));
    }

    private ILaunch lastLaunch() {
        ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
        // The newest launch is last in the launch manager's array.
        return launches[launches.length - 1];
    }

    /** The text of the launch's console: the Console shows the server's output there. */
    private static String output(ILaunch launch) {
        for (org.eclipse.ui.console.IConsole console : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
            // Only process consoles have a process, and the one whose process is the launch's
            // first holds its output.
            if (console instanceof IConsole && ((IConsole) console).getProcess() == launch.getProcesses()[0]) {
                return ((TextConsole) console).getDocument().get();
            }
        }
        // An empty text while no console exists yet keeps the waiting loop polling.
        return "";
    }

    private void startAndStop(boolean debug) throws Exception {
        store.setValue("START_IS_DEBUG", String.valueOf(debug));
        server.start();
        final ILaunch launch = lastLaunch();
        assertEquals(debug ? "debug" : "run", launch.getLaunchMode());
        // A debug launch must attach one debug target; a run launch attaches none.
        assertEquals(debug ? 1 : 0, launch.getDebugTargets().length);
        assertTrue(Ui.waitUntil(() -> output(launch).contains("started"), 20000));
        // Stopping runs a second launch with "stop", which deletes the running marker and prints
        // "Stopping"; the first launch then sees the marker gone and ends.
        server.shutdown();
        assertTrue(Ui.waitUntil(() -> output(lastLaunch()).contains("Stopping"), 5000));
        assertTrue(Ui.waitUntil(launch::isTerminated, 20000));
    }

    @Test
    public void serverStartsInRunModeAndStops() throws Exception {
        startAndStop(false);
    }

    @Test
    public void serverStartsInDebugModeAndStops() throws Exception {
        startAndStop(true);
    }

    @Test
    public void misconfiguredServerFailsToStartWithThePrompt() {
        store.setValue("SUN_SERVER_NAME", "");
        try {
            server.start(false);
            fail();
        } catch (PrivavikCoreException e) {
            // The failure carries the first failing setting's prompt as its cause's message.
            assertEquals("Sun One server name:", e.getCause().getMessage());
        }
    }

    @Test
    public void failedStopIsLoggedAndShown() {
        store.setValue("SUN_SERVER_NAME", "");
        // An array so the listener lambda can write the message back.
        final String[] logged = new String[1];
        ILogListener listener = (status, bundle) -> logged[0] = status.getMessage();
        plugin.getLog().addLogListener(listener);
        try {
            // Stopping fails on the same check, shows an error dialog and logs the prompt after a
            // fixed prefix.
            String dialog = Ui.closeDialogOpenedBy(server::shutdown);
            assertTrue(dialog, dialog.startsWith("Error stopping the server|"));
            assertEquals("Error stopping Sun One: Sun One server name:", logged[0]);
        } finally {
            plugin.getLog().removeLogListener(listener);
        }
    }

    @Test
    public void serverStateFollowsTheSettings() {
        assertTrue(server.isConfigured());
        assertNull(server.getValidationMessage());
        assertTrue(server.isEnabled());
        store.setValue("SUN_DOMAIN_NAME", "");
        store.setValue("SERVER_ENABLEMENT", "false");
        // The state is read from the store each time, so the changed settings take effect without
        // a restart.
        assertFalse(server.isConfigured());
        assertEquals("Sun One domain name:", server.getValidationMessage());
        assertFalse(server.isEnabled());
    }

    @Test
    public void jspPathsAndClassNamesMapBothWays() {
        String name = server.javaClassnameNameForJspPath("/default/a-b.jsp");
        // The hyphen becomes "_002d" and the "default" folder becomes "default_", since default is
        // a Java keyword.
        assertEquals("org.apache.jsp.default_.a_002db_jsp", name);
        assertEquals("/default/a-b.jsp", server.jspPathForJavaClassname(name));
        // A name no mapped path produced comes back unchanged.
        assertEquals("org.apache.jsp.other_jsp", server.jspPathForJavaClassname("org.apache.jsp.other_jsp"));
        assertTrue(server.isProducedBy("org.apache.jsp.other_jsp"));
        assertFalse(server.isProducedBy("com.example.Servlet"));
    }

    @Test
    public void deploymentFacts() throws Exception {
        assertEquals(domain + "/autodeploy", server.getPackagedDeploymentLocation(1));
        assertEquals(domain + "/autodeploy", server.getExplodedDeploymentLocation(1));
        assertTrue(server.isSupportedModel(0x1));
        // Only model 0x1 is supported; 0x101 has other bits set and is refused.
        assertFalse(server.isSupportedModel(0x101));
        assertTrue(server.useSuffixOnExplodedDirs());
        assertNull(server.getExplodedRootContextDirName());
        assertEquals(home, server.getInstallDirectoryPathString());
        assertEquals(System.getProperty("java.home"), server.getJDKPathString());
    }

    @Test
    public void iconIsLoadedOnce() {
        Image image = server.getSmallImage();
        assertEquals(16, image.getBounds().width);
        // The same Image object comes back, so it is loaded once and reused.
        assertSame(image, server.getSmallImage());
    }

    @Test
    public void launchConfigurationHoldsTheStartSettings() throws Exception {
        ILaunchConfigurationWorkingCopy config = server.createLaunchConfiguration();
        assertEquals(server.getName(), config.getName());
        assertEquals("com.sun.enterprise.server.PEMain",
                config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, ""));
        assertEquals("start", config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, ""));
        assertTrue(config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "")
                .contains("-Dcom.sun.aas.instanceRoot=" + domain));
        assertEquals(domain, config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, ""));
        List<?> classpath = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, (List<?>) null);
        // The server jar from the home folder comes first on the classpath.
        assertTrue(classpath.get(0).toString().contains(home + "/lib/server.jar"));
        assertTrue(config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_JRE_CONTAINER_PATH, "")
                .endsWith(JavaVMUtility.getVMInstall("").getName()));
    }
}

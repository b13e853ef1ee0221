/*
 * Preference page that edits the launch settings of a Sun application server, through field
 * editors for enablement, install home, config directory, server name, domain name, domain
 * directory and program arguments. When the home, domain name or domain field changes,
 * propertyChange fills in dependent directories and writes derived file paths straight into the
 * page's store. On OK, the stored enablement flag is compared with the value last seen, and only a
 * change is reported to the server registry. Subclasses supply the store setup, the plugin and the
 * server.
 */
package com.privavik.eclipse.easie.sun.preference;

import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.core.ValidatingDirectoryFieldEditor;
import com.privavik.eclipse.easie.sun.SunConstant;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;

import java.io.File;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class SunLauncherPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Kept so propertyChange can tell which editor fired an event and rewrite the dependent
	 * editors; null until createFieldEditors runs.
	 */
	private DirectoryFieldEditor home;

	private DirectoryFieldEditor config;

	private DirectoryFieldEditor domain;

	private StringFieldEditor domainName;

	/**
	 * Enablement value last known to the server registry: read in the constructor, then updated
	 * after each OK that changes it.
	 */
	private boolean originalEnabledSetting;

	protected abstract void initPreferenceStore();

	protected abstract SunLauncherPlugin getPlugin();

	public SunLauncherPreferencePage() {
		super(GRID);
		this.home = null;
		this.config = null;
		this.domain = null;
		this.domainName = null;

		// Runs from the constructor, so a subclass override executes before that subclass's own
		// field initializers have run.
		initPreferenceStore();
		originalEnabledSetting = getEnablementSetting();
	}

	protected abstract IAppServer getServer();

	protected void createFieldEditors() {
		SunLauncherPlugin plugin = getPlugin();

		// These are the string names that will be displayed on the enablement
		// radio-button selection
		String enablementLabels[][] = new String[][] {
				{ plugin.getResourceString("prompt.serverenablement.enable"),
						"true" },
				{ plugin.getResourceString("prompt.serverenablement.disable"),
						"false" } };
		// One column of two radios storing the strings "true" or "false" under SERVER_ENABLEMENT,
		// which getEnablementSetting later reads back as a boolean.
		RadioGroupFieldEditor choice = new RadioGroupFieldEditor(
				"SERVER_ENABLEMENT", plugin
						.getResourceString("prompt.serverenablement"), 1,
				enablementLabels, getFieldEditorParent(), true);
		addField(choice);

		this.home = new ValidatingDirectoryFieldEditor(SunConstant.SUN_HOME_KEY, plugin
				.getResourceString(SunConstant.SUN_HOME_PROMPT_KEY), getFieldEditorParent());
		addField(this.home);
		this.config = new ValidatingDirectoryFieldEditor(SunConstant.SUN_CONFIG_KEY, plugin
				.getResourceString(SunConstant.SUN_CONFIG_PROMPT_KEY), getFieldEditorParent());
		addField(this.config);
		addField(new StringFieldEditor(SunConstant.SUN_SERVER_NAME_KEY, plugin
				.getResourceString(SunConstant.SUN_SERVER_NAME_PROMPT_KEY),
				getFieldEditorParent()));
		this.domainName = new StringFieldEditor(SunConstant.SUN_DOMAIN_NAME_KEY,
				plugin.getResourceString(SunConstant.SUN_DOMAIN_NAME_PROMPT_KEY),
				getFieldEditorParent());
		addField(this.domainName);
		this.domain = new ValidatingDirectoryFieldEditor(SunConstant.SUN_DOMAIN_KEY,
				plugin.getResourceString(SunConstant.SUN_DOMAIN_PROMPT_KEY),
				getFieldEditorParent());
		addField(this.domain);
		addField(new StringFieldEditor("OPT_PROGRAM_ARGS", plugin
				.getResourceString("prompt.optprogramargs"),
				getFieldEditorParent()));
	}

	public boolean performOk() {
		// The registry is told only after the base class has stored the values and only when the
		// flag differs, e.g. switching from true to false calls setServerEnablement(server, false)
		// once, while a second OK with no change does nothing.
		boolean result = super.performOk();
		if (result) {
			boolean needsEnablement = getEnablementSetting();
			if (needsEnablement != originalEnabledSetting) {
				EASIECore.getDefault().getServerRegistry().setServerEnablement(
						getServer(), needsEnablement);
				originalEnabledSetting = needsEnablement;
			}
		}
		return result;
	}

	private boolean getEnablementSetting() {
		return getPlugin().getPreferenceStore()
				.getBoolean("SERVER_ENABLEMENT");
	}

	public void init(IWorkbench workbench) {
		vU.B__111164asdlkfjw2asl_23(true, true);
	}

	public void propertyChange(PropertyChangeEvent event) {
		IPreferenceStore store = getPreferenceStore();

		Object source = event.getSource();
		if (this.home.equals(source)
				&& FieldEditor.VALUE.equals(event.getProperty())) {
			// With home "/opt/sun" and domain name "domain1" on a Unix platform, config becomes
			// "/opt/sun/config" and domain "/opt/sun/domains/domain1".
			String value = event.getNewValue().toString();
			value = ValidatingDirectoryFieldEditor
					.removeSeparatorFromPathIfNeeded(value);

			if ((this.config != null) && (this.domain != null)
					&& (this.domainName != null) && (value != null)) {
				this.config.setStringValue(value + File.separator + "config");
				this.domain.setStringValue(value + File.separator + "domains"
						+ File.separator + this.domainName.getStringValue());
			}

			// Uses "/" rather than File.separator, unlike the config and domain paths above.
			store.setValue(SunConstant.CONSOLE_APP_BASE_KEY,
					value + "/lib/install/applications/com_sun_web_ui");
		}

		if (this.domainName.equals(source)
				&& FieldEditor.VALUE.equals(event.getProperty())) {
			// The domain directory is rebuilt from the current home, so renaming the domain to
			// "d2" gives "<home>/domains/d2".
			String value = event.getNewValue().toString();

			String home = this.home.getStringValue();
			home = ValidatingDirectoryFieldEditor
					.removeSeparatorFromPathIfNeeded(home);

			if ((home != null) && (this.domain != null))
				this.domain.setStringValue(home + File.separator + "domains"
						+ File.separator + value);
		}

		if (this.domain.equals(source)
				&& FieldEditor.VALUE.equals(event.getProperty())) {
			String value = event.getNewValue().toString();

			value = ValidatingDirectoryFieldEditor
					.removeSeparatorFromPathIfNeeded(value);

			// Four security file paths under the domain's config folder, e.g.
			// "/opt/sun/domains/domain1/config/server.policy".
			store.setValue(SunConstant.SECURITY_POLICY_KEY, value + "/config/server.policy");
			store.setValue(SunConstant.LOGIN_CONFIG_KEY, value + "/config/login.conf");
			store.setValue(SunConstant.KEYSTORE_KEY, value + "/config/keystore.jks");
			store.setValue(SunConstant.TRUSTSTORE_KEY, value + "/config/cacerts.jks");
		}
		// Every event is still passed to the base page so its own field editor handling keeps
		// running.
		super.propertyChange(event);
	}
}

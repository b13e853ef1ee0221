/*
 * Builds a field-editor preference page that stores a start mode and can create a launch
 * configuration from the current settings. A radio group saves "true" or "false" under
 * START_IS_DEBUG. A button applies the page, checks that the server is enabled and valid, and asks
 * the server from getServer for a new launch configuration. It then opens the launch configuration
 * dialog in debug or run mode according to the stored choice. Subclasses supply the preference
 * store, the plugin and the server.
 */
package com.privavik.eclipse.easie.sun.preference;

import com.privavik.eclipse.core.PrivavikCoreException;
import com.privavik.eclipse.core.ui.util.SWTUtil;
import com.privavik.eclipse.core.util.UIUtil;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public abstract class SunLauncherModesPreferencePage 
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {
	
	/**
	 * The constructor calls this, so it runs before any subclass field initializers; an override
	 * must not depend on the subclass's own fields.
	 */
	protected abstract void initPreferenceStore();
	
	protected abstract SunLauncherPlugin getPlugin();
	
		
	public SunLauncherModesPreferencePage() {
		// With GRID style, getFieldEditorParent returns the same composite on every call, so the
		// label and button below share the radio group's grid.
		super(FieldEditorPreferencePage.GRID);
		
		initPreferenceStore();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		
		// The radio group lays its buttons out in one column inside a titled group box. Selecting
		// the first button stores "true", which the launch step later turns into debug mode.
		addField(
			new RadioGroupFieldEditor("START_IS_DEBUG", getPlugin().getResourceString("prompt.startiswhat"), 1,
				new String[][] { { getPlugin().getResourceString("prompt.startisdebug"), "true" }, {
					getPlugin().getResourceString("prompt.startisrun"), "false" }
						}, getFieldEditorParent(), true));
		// Extra controls added to this parent take the next grid cells after the radio group.
		Composite parent = getFieldEditorParent();
		
		Label noteLabel = new Label(parent, SWT.NONE); 
		noteLabel.setText( getPlugin().getResourceString( "prompt.optional" ) );
		
		Button createConfigButton = SWTUtil.createPushButton(parent,
				getPlugin().getResourceString("prompt.createconfig") ,null); 
		
		createConfigButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					createLaunchConfiguration();
				}
			}
		);
			
	}
	
	/**
	 * createLaunchConfiguration
	 */
	protected void createLaunchConfiguration() {
		try {
			final IAppServer server = getServer();
			final ILaunchConfigurationWorkingCopy config;
			
			// Applying first writes the radio choice and the other field values to the store, so
			// the enablement check, the server and the runnable all read what the user currently
			// sees.
			performApply();

			// A disabled server stops here with an error dialog and no configuration is created;
			// msg.applywarning is appended because the values were already applied.
			if( !getPlugin().getPreferenceStore().getBoolean("SERVER_ENABLEMENT") ) {
				MessageDialog.openError( 
						getShell(),
						getPlugin().getResourceString("msg.enablementerrortitle"),
						getPlugin().getResourceString("msg.enablementerrormessage") + getPlugin().getResourceString("msg.applywarning") );
				return;
			}
			
			// A non-null message means the server setup is invalid; it is formatted into the error
			// text and creation stops.
			String configurationProblem = server.getValidationMessage();
			if (configurationProblem != null) {
				MessageDialog.openError( 
						getShell(),
						getPlugin().getResourceString("msg.configurationerrortitle"),
						Util.format( 
								getPlugin().getResourceString("msg.configurationerrormessage"),
								configurationProblem )+ getPlugin().getResourceString("msg.applywarning") );
				return;
			}
			
			// This can throw PrivavikCoreException, which is handled by the catch below; config is
			// final so the runnable can capture it.
			config = server.createLaunchConfiguration();
			
			// The dialog is opened from a runnable handed to SWTUtil.postOnDisplayQueue rather
			// than directly in this handler.
			SWTUtil.postOnDisplayQueue(new Runnable(){
				/*___________________________________
				 * Opens the launch configuration dialog for the new configuration.
				 */
			    public void run() {

			        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					// The value is read when the runnable runs, after performApply; true maps to
					// "debug", and false or a missing value maps to "run".
					boolean isDebug = getPreferenceStore().getBoolean("START_IS_DEBUG");
			        String  mode    = (isDebug) ? "debug" : "run";
			        
			        // Pick the correct id from the modes available in the dialog
			        String defMode  = DebugUITools.getLaunchGroup(config,mode).getIdentifier();

			        // Finally open the dialog (returns immediately)
			        DebugUITools.openLaunchConfigurationDialog(shell, config, defMode, null);
			    }
			});
		} catch (PrivavikCoreException e) {
			// The message shows the cause's text when there is a cause, and the exception's own
			// text otherwise; for example, a wrapped I/O error shows the I/O error's message.
			SunLauncherPlugin plugin = SunLauncherPlugin.getInstance();
			MessageDialog.openError(UIUtil.getActiveShell(), 
				plugin.getResourceString("SunLauncherModesPreferencePage_dialog_errorcreatinglaunchconfig_title"),
				Util.format(plugin.getResourceString("SunLauncherModesPreferencePage_dialog_errorcreatinglaunchconfig_message"),
				e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
		}
	
	}

	protected abstract IAppServer getServer();
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		vU.B__111164asdlkfjw2asl_23(true,true);		
	}

}

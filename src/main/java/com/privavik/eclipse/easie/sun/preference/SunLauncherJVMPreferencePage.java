package com.privavik.eclipse.easie.sun.preference;

import com.privavik.eclipse.core.JavaVMUtility;
import com.privavik.eclipse.core.ui.util.SWTUtil;
import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.internal.debug.ui.jres.AddVMDialog;
import org.eclipse.jdt.internal.debug.ui.jres.IAddVMDialogRequestor;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallChangedListener;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.PropertyChangeEvent;
import org.eclipse.jdt.launching.VMStandin;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Base page for choosing the JDK a server launcher runs on and the optional VM arguments passed to
 * it. Subclasses supply the plugin and the preference store.
 */
public abstract class SunLauncherJVMPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage, IAddVMDialogRequestor, IVMInstallChangedListener {
	
	/**
	 * mode tells vmAdded why it was called. INIT_MODE ignores the call while the combo is built,
	 * VM_ADDING_MODE selects a VM added from this page, and RUN_MODE only records it.
	 */
	private static final int RUN_MODE = 0;
	private static final int INIT_MODE = 1;
	private static final int VM_ADDING_MODE = 2;
	private int mode = RUN_MODE;

	private boolean registered;
	
	/** widget fields */
	protected Label fJRELabel;
	protected Combo fJRECombo;
	protected Button fJREAddButton;
	private Text text;

	/** JVMInfo Structures */
	protected IVMInstallType[] vmTypes;
	protected List vmInfos;
	protected String defaultVMName;

	/** JDKName */
	protected String jdkName;

	/** EMPTY_STRING for Labels */
	protected static final String EMPTY_STRING = "";

			
	protected abstract void initPreferenceStore();
	
	protected abstract SunLauncherPlugin getPlugin();		
	
	
	public SunLauncherJVMPreferencePage() {
		// This runs from the base constructor, before any subclass field initializers, so
		// overrides must not depend on subclass instance fields.
		initPreferenceStore();
	}

		
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		vU.B__111164asdlkfjw2asl_23(true,true);		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */	
	protected Control createContents(final Composite parent) {
		
		SunLauncherPlugin plugin = getPlugin(); 
		
		// a raw widget
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns: the combo and the Add button share a row. The labels, the argument text and
		// the note group span both.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ));

		SWTUtil.createVerticalSpacer(composite, 2);
	
		// JDK Installations Configuration
		fJRELabel= new Label(composite, SWT.NONE); 
		fJRELabel.setText( plugin.getResourceString( "prompt.jdkInstallationName" ) );
		
		// set the layout data attributes
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		fJRELabel.setLayoutData(gridData);
		
		fJRECombo = new Combo(composite,SWT.READ_ONLY);
		
		// set the layout data attributes
		gridData = new GridData( GridData.FILL_HORIZONTAL );		
		fJRECombo.setLayoutData(gridData);
		
		// set text
		jdkName = getPreferenceStore().getString("JDK_INSTALLATION_NAME");
		// The combo is filled and selected before the modify listener is attached, so the initial
		// setup does not go through handleJREComboBoxModified.
		initializeJREComboBox(jdkName);
		// follow the JREs added or removed elsewhere while the page is open
		JavaRuntime.addVMInstallChangedListener(this);
		registered = true;
		fJRECombo.addModifyListener(
			new ModifyListener() {
				public void modifyText(ModifyEvent event) {
				
					// update the selected JDK name when combo box is modified				
					handleJREComboBoxModified();
				}
			}
		);
		
		// add jdk installation button
		fJREAddButton = SWTUtil.createPushButton(composite,
			plugin.getResourceString("prompt.addjdk") ,null); 
		fJREAddButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					handleJREAddButtonSelected(parent);
				}
			}
		);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.widthHint = 50;
		fJREAddButton.setLayoutData(gridData);
		
		// JVM arguments
		Label noteLabel = new Label(composite, SWT.NONE); 
		noteLabel.setText( plugin.getResourceString( "prompt.optvmargs" ) );
		
		// set the layout data attributes
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		noteLabel.setLayoutData(gridData);
		
		text = new Text(composite,SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		
		String vmArgsStr = getPlugin().getPreferenceStore().getString("OPT_VM_ARGS");
		initializeVMArgsString(vmArgsStr);
		
		// set the layout data attributes
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;	
		gridData.heightHint = 100;
		text.setLayoutData(gridData);
		// VM arguments are capped at 4000 characters.
		text.setTextLimit(4000);

		//Note for user
		Group group = new Group(composite,SWT.NONE);
		group.setText( plugin.getResourceString( "msg.user.jmvconfig.label" ) );

		GridLayout aLayout = new GridLayout();
		aLayout.numColumns = 1;
		aLayout.marginHeight = 10;
		aLayout.marginWidth = 5;
		group.setLayout(aLayout);		
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalSpan = 2;		
		group.setLayoutData(gridData);
		
    noteLabel = new Label(group,SWT.NONE);
    noteLabel.setText( plugin.getResourceString( "msg.user.jvmconfig.text" ) );
    
		gridData = new GridData();
		gridData.horizontalSpan = 1;		
		noteLabel.setLayoutData(gridData);
		
		return composite;
	}
	
	/**
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Save our product instance values
		
		// save jdkName
		if( jdkName != null ) {
			// jdkName is null when nothing is selected. The key then reverts to its default
			// instead of being set.
			getPlugin().getPreferenceStore().setValue( "JDK_INSTALLATION_NAME", jdkName );
		}else {
			getPlugin().getPreferenceStore().setToDefault( "JDK_INSTALLATION_NAME" );
		}
		// save opt vm args
		if( getVMArgsString() != null ) {
			getPlugin().getPreferenceStore().setValue( "OPT_VM_ARGS", getVMArgsString() );
		}else {
			getPlugin().getPreferenceStore().setToDefault( "OPT_VM_ARGS" );
		}
		
		// Saved right away so the chosen JDK and arguments persist once OK is pressed.
		getPlugin().savePluginPreferences();
		
		return true;
	}
			
	/**
	 * getVMArgsString Returns Option VM Args
	 * 
	 * @return String
	 */
	public String getVMArgsString() {
		return text.getText();
	}
	
	/**
	 * initializeVMArgsString Sets the text field to the given VM args
	 * 
	 * @param vmArgs
	 */
	protected void initializeVMArgsString( String vmArgs ) {
		// set JAVA VM beforeVM Args value
		String vmValue = vmArgs != null ? vmArgs.trim() : 
			"No Value";
		
		// A null stored value shows the literal placeholder. performOk saves whatever the field
		// holds, including that text if it is left unchanged.
		text.setText( vmValue );
	}
	
	
	
	/**
	 * getVMStandin
	 * @param vmName
	 */
	private VMInfo getVMStandin( String vmName ) {
		VMInfo standInFound = null;
		Iterator it = getVMInfos().iterator();
		while(it.hasNext() ) {
			VMInfo standIn = (VMInfo)it.next();
			if( standIn.getName().equals( vmName )) {
				standInFound = standIn;
				break;
			}
		}
		
		return standInFound;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jdt.internal.debug.ui.jres.IAddVMDialogRequestor#isDuplicateName(org.eclipse.jdt.launching.IVMInstallType, java.lang.String)
	 */
	public boolean isDuplicateName(IVMInstallType vmtype, String name) {
		// has or will the jdkName new name
		if( getVMNameIndex(name) >= 0 ) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jdt.internal.debug.ui.jres.IAddVMDialogRequestor#isDuplicateName(java.lang.String)
	 */
	public boolean isDuplicateName(String name) {
		
		// Checks vmInfos by exact name, unlike the overload above, which checks the combo text.
		if( getVMInfoNamed(name) != null ) {
			return true;
		}

		return false;
	}

	
	/**
	 * initializeJREComboBox
	 * @param selected
	 */
	protected void initializeJREComboBox( String selected) {
		// INIT_MODE makes vmAdded ignore callbacks while the list is rebuilt. The finally block
		// restores RUN_MODE even if population throws.
		mode = INIT_MODE;
		try {
			initVMInfo();
			populateJREComboBox();
			selectJREComboBoxEntry(selected);
		} finally {
			mode = RUN_MODE;
		}
	}

	/**
	 * handleJREComboBoxModified
	 */
	protected void handleJREComboBoxModified() {
		updateJDKNameFromSelection();
	}
	
	/**
	 * updateJDKNameFromSelection
	 */
	protected void updateJDKNameFromSelection() {
		// get the jdkName based on vm info
		int selectedJRE = fJRECombo.getSelectionIndex(); 
		
		// A negative index means no selection, so jdkName becomes null and the page stays valid.
		jdkName = selectedJRE >= 0 ? fJRECombo.getItem(selectedJRE) : null;
		
		// a full JDK is required
		if( (jdkName != null) && !JavaVMUtility.vmIsFullJDK( jdkName ) ) {
			SunLauncherPlugin plugin = SunLauncherPlugin.getInstance();
			setErrorMessage(plugin.getResourceString("SunLauncherJVMPreferencePage_error_fulljdkneeded"));			
			setValid(false);			
		}else {
			setErrorMessage(null);
			setValid(true);
		}
	}
	
	/**
	 * handleJREAddButtonSelected
	 */
	protected void handleJREAddButtonSelected(Composite parent) {
		// Add a VM to Eclipse
		mode = VM_ADDING_MODE;
		try {
			Shell shell = SWTUtil.getShell(parent);
			AddVMDialog dialog = new AddVMDialog(this, shell, vmTypes, null);
			SunLauncherPlugin plugin = SunLauncherPlugin.getInstance();
			dialog.setTitle(plugin 
				.getResourceString("SunLauncherJVMPreferencePage_dialog_addjvm_title"));
			if (dialog.open() == Window.OK) {
				return;
			}
		} finally {
			mode = RUN_MODE;
		}
	}

	/**
	 * populateJREComboBox
	 */
	protected void populateJREComboBox() {
		List comboItems = new ArrayList();
		// Normalizes the default name. Null becomes empty and otherwise it is trimmed, and an
		// empty name is not listed.
		defaultVMName = constructDefaultJREName(defaultVMName);
		if (defaultVMName.length() > 0) {
			comboItems.add(defaultVMName);
		}
		Iterator iterator = getVMInfos().iterator();
		while (iterator.hasNext()) {
			String jreName = ((VMInfo) iterator.next()).getName();
			// The default was already added above, so it is skipped here to avoid a duplicate
			// entry.
			if (defaultVMName == null || !defaultVMName.equals(jreName)) {
				comboItems.add(jreName);
			}
		}
		// The sort makes combo indices differ from vmInfos order, e.g. default "jdk6" lands after
		// "a-jre". Always look entries up by name.
		Collections.sort(comboItems);
		fJRECombo.setItems((String[]) comboItems.toArray(new String[comboItems.size()]));
	}
	
	/**
	 * selectJREComboBoxEntry
	 * @param selected
	 */
	protected void selectJREComboBoxEntry( String selected ) {
		
		String selectedItem = selected;
		
		// if there is no selection set the combo to default jre
		if( ( selectedItem == null) || ( selectedItem.trim().length() == 0 ) ) {
			selectedItem = defaultVMName;
		}
		
		// get the index of this vm name
		int index = getVMNameIndex(selectedItem);
		
		// setItems has just cleared the selection. For an unknown name the index is -1, SWT
		// ignores it, and updateJDKNameFromSelection then sets jdkName to null.
		fJRECombo.select(index);
		
		// sync up the JDK name with the list selection
		updateJDKNameFromSelection();
	}
	
	/**
	 * getVMNameIndex
	 * @param vmName
	 */
	protected int getVMNameIndex(String vmName) {
		
		String[] comboItems = fJRECombo.getItems();
		for( int index = 0; index < comboItems.length; index++ ) {
			
			// get the vm name
			String aJVMName = comboItems[index];
			
			// looking for the vm instance
			if( aJVMName.equals( vmName)) {
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * getVMInfoNamed
	 * @param vmName
	 */
	protected VMInfo getVMInfoNamed( String vmName ) {
		
		VMInfo vmInfoFound = null;

		Iterator it = getVMInfos().iterator();
		while(it.hasNext() ) {
			VMInfo standIn = (VMInfo)it.next();
			if( standIn.getName().equals( vmName )) {
				vmInfoFound = standIn;
				break;
			}
		}
		
		return vmInfoFound;
	}

	
	/**
	 * clearJREComboBoxEntry
	 */
	protected void clearJREComboBoxEntry() {
		fJRECombo.deselectAll();
	}
	
	
	/**
	 * initVMInfo Initializes each JRE installation info. The default VM is
	 * added first.
	 */
	private void initVMInfo() {

		// get the each vm types first
		vmTypes = JavaRuntime.getVMInstallTypes();
		IVMInstall defaultVMInstall = JavaRuntime.getDefaultVMInstall();
		// There may be no default VM, in which case defaultVMName is null.
		defaultVMName = defaultVMInstall != null ? defaultVMInstall.getName() : null;
		vmInfos = new ArrayList();
		
				
		// add default VM first
		if( (defaultVMInstall != null ) && (defaultVMInstall.getName() != null) ) {
			// The default install is listed first, so the per-type loop below must skip it by
			// name.
			vmInfos.add( new VMInfo(defaultVMInstall) );
		}
		
		
		for( int  index = 0; index < vmTypes.length; index++ ) {
			// get the installations for this vm type
			IVMInstall[] vmInstalls = vmTypes[index].getVMInstalls();
			
			for( int  index2 = 0; index2 < vmInstalls.length; index2++ ) {
				// Matching is by name, not id, so any other install sharing the default's name is
				// also skipped.
				if( (defaultVMName == null) || (!defaultVMName.equals( vmInstalls[index2].getName())) ) {
					vmInfos.add( new VMInfo(vmInstalls[index2]) );
				}				
			}
		}		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jdt.launching.IVMInstallChangedListener#defaultVMInstallChanged(org.eclipse.jdt.launching.IVMInstall, org.eclipse.jdt.launching.IVMInstall)
	 */
	public void defaultVMInstallChanged(IVMInstall previous, IVMInstall current) {
		System.out.println("Default VM Changed");
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jdt.launching.IVMInstallChangedListener#vmChanged(org.eclipse.jdt.launching.PropertyChangeEvent)
	 */
	public void vmChanged(PropertyChangeEvent event) {
	}
	
	/**
	 * getVMInfo
	 */
	protected List getVMInfos() {
		return vmInfos;
	}
	
	/**
	 * @see IVMInstallChangedListener#vmAdded(IVMInstall)
	 */
	public void vmAdded(IVMInstall newVm) {
		// initVMInfo already lists every install, so callbacks during setup are dropped.
		if (mode == INIT_MODE) {
			return;
		}
		IVMInstall vm = newVm;

		if (vm instanceof VMStandin) {
			// A standin from the add dialog is converted into a real install before it is
			// recorded.
			vm = ((VMStandin) vm).convertToRealVM();
		}
		
		// Unnamed installs are never listed, matching initVMInfo's rule for the default VM.
		if( vm.getName() == null ) {
			return;
		}
		// quit if the jdk installation already exists
		VMInfo oldInfo = getVMInfoNamed(vm.getName()); 
		// Names act as keys, so a second install with an existing name is ignored.
		if ( oldInfo!= null ) {
			return;
		}
		
		VMInfo info = new VMInfo(vm);
		vmInfos.add(info);
		populateJREComboBox();
		// Only an install added through this page's Add button is selected automatically; else the
		// choice stays.
		selectJREComboBoxEntry(mode == VM_ADDING_MODE ? vm.getName() : jdkName);
	}
	
	/**
	 * @see IVMInstallChangedListener#vmRemoved(IVMInstall)
	 */
	public void vmRemoved(IVMInstall vm) {
		
		VMInfo info = getVMInfoNamed(vm.getName());
		// A name that is not listed needs no rebuild.
		if (info == null) {
			return;
		}
		vmInfos.remove(info);
		populateJREComboBox();
		selectJREComboBoxEntry(jdkName);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
	 */
	public void dispose() {
		if (registered) {
			JavaRuntime.removeVMInstallChangedListener(this);
			registered = false;
		}
		super.dispose();
	}
	
	/**
	 * This method is used to avoid running into problems with
	 * null values for the jre name.
	 * @param defName
	 */
	protected String constructDefaultJREName(String defName) {
		
		// For example, " jdk6 " becomes "jdk6" and null becomes "".
		return defName != null ? defName.trim() : EMPTY_STRING;
	}
	
	/**
	 * VMInfo
	 */
	public static class VMInfo {
		
		public String name;
		public String id;
		public String type;
		
		public VMInfo( IVMInstall vmInstall ) {
			this.id = vmInstall.getId();
			this.name = vmInstall.getName();
			this.type = vmInstall.getVMInstallType().getName();
		}
		/**
		 * @return Returns the id.
		 */
		public String getId() {
			return id;
		}
		/**
		 * @return Returns the name.
		 */
		public String getName() {
			return name;
		}
		/**
		 * @return Returns the type.
		 */
		public String getType() {
			return type;
		}
		/**
		 * @param id The id to set.
		 */
		public void setId(String id) {
			this.id = id;
		}
		/**
		 * @param name The name to set.
		 */
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * @param type The type to set.
		 */
		public void setType(String type) {
			this.type = type;
		}
	}


}

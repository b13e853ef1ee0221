/*
 * Builds a preference page that has no settings of its own. It shows a note whose title and text
 * are read from SunLauncherPlugin resources, then a spacer label, then three links. Each link
 * opens a preferences dialog focused on a different page, identified by a fixed id. Nothing is
 * stored here, so the constructor drops the Restore Defaults and Apply buttons, and init only
 * calls vU.B__111164asdlkfjw2asl_23 with two true flags.
 */
package com.privavik.eclipse.easie.sun.preference;

import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.easie.sun.SunConstant;
import com.privavik.eclipse.easie.sun.SunLauncherPlugin;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class SunFamilyPreferencePage extends PreferencePage 
	implements IWorkbenchPreferencePage {

	public SunFamilyPreferencePage() {
		super();
		// This has to run before JFace creates the page control, because the button bar is built
		// from this flag at that point.
		noDefaultAndApplyButton();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		
		SunLauncherPlugin plugin = SunLauncherPlugin.getInstance();
		
		// A one-column grid with zero margins keeps the note, the spacer and every link stacked in
		// creation order.
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		content.setLayout( layout );
		
		String label = plugin.getResourceString(SunConstant.SUN_FAMILY_PAGE_LABEL);
		String text = plugin.getResourceString(SunConstant.SUN_FAMILY_PAGE_TEXT);
		// The inherited PreferencePage helper builds a bold title label followed by the wrapped
		// text, using the parent's font.
		Composite noteComposite = createNoteComposite(parent.getFont(), content, label, text);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 1;
		noteComposite.setLayoutData(gridData);
		
		createSpacer(content);		
		
		
		
		Link linkSun8 = new Link(content, SWT.NONE);
		// Only the part of the text inside anchor tags is clickable, and clicking it fires the
		// listener below.
		linkSun8.setText( plugin.getResourceString(SunConstant.SUN_FAMILY_LINK_SUN8) );
		linkSun8.addSelectionListener(new SelectionAdapter(){
			/*___________________________________
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// The id has to name a registered preference page. Passing null for the filter and
				// data opens the full preference tree with that page selected, on top of the
				// current dialog's shell.
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
						getShell(), "com.privavik.eclipse.easie.sun8.preferencepage", null, null );
				dlg.open();
			}
		});
		
		Link linkSun81 = new Link(content, SWT.NONE);
		linkSun81.setText( plugin.getResourceString(SunConstant.SUN_FAMILY_LINK_SUN81) );
		linkSun81.addSelectionListener(new SelectionAdapter(){
			/*___________________________________
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Same pattern as the first link, with a different target page id.
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
						getShell(), "com.privavik.eclipse.easie.sun81.preferencepage", null, null );
				dlg.open();
			}
		});
		
		Link linkSun9 = new Link(content, SWT.NONE);
		linkSun9.setText( plugin.getResourceString(SunConstant.SUN_FAMILY_LINK_SUN9) );
		linkSun9.addSelectionListener(new SelectionAdapter(){
			/*___________________________________
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// The third link follows the same pattern. Adding another target means repeating
				// this block with its own resource key and page id.
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
						getShell(), "com.privavik.eclipse.easie.sun9.preferencepage", null, null );
				dlg.open();
			}
		});

		return content;
	}	
	
	private void createSpacer(Composite parent) {
		Label spacer = new Label(parent, SWT.NONE);
		//set the layout data attributes
		GridData data = new GridData();
		data.horizontalSpan = 2;
		spacer.setLayoutData(data);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		vU.B__111164asdlkfjw2asl_23(true,true);		
	}
	
}

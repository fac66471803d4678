/*
 * Dialog that lets the user set up a generation run: log file, generation properties, sync option
 * and whether to ask again next time. The constructor builds a fresh GenerationContext for the
 * project and model. Property widgets write every edit straight into propertyMap, and the sync and
 * ask check boxes write to the preference store as soon as they are toggled, even if the dialog is
 * later cancelled. okPressed copies the log choice, the property map and the sync preference into
 * the context, which the caller then reads with getGenerationContext.
 */
package org.obvelin.generation.acceleo.dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.internal.ui.SWTFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.obvelin.generation.acceleo.Activator;
import org.obvelin.generation.acceleo.GenerationContext;
import org.obvelin.generation.acceleo.messages.Messages;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;

public class GenerationContextDialog extends TitleAreaDialog {
	private Text logText;
	private Button logButton;
	private Button fDefaultLog;
	private String logFile;
	/**
	 * Loaded from preferences once per dialog; the editor listeners change it in place, and
	 * okPressed hands this same map to the context.
	 */
	private Map<Object, String> propertyMap = AcceleoPreferences
			.getGenProperties();
	/**
	 * Maps each property key to the label text shown next to its editor.
	 */
	private Map<Object, String> property2label = AcceleoPreferences
			.getProperty2Label();
	private Button fSync;

	private final GenerationContext context;

	

	public GenerationContextDialog(IProject project , String model) {
		super(Activator
				.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell());
		this.context = new GenerationContext(project, model);
		// Default log path, e.g. "/demo/" plus the preference log name; okPressed uses it while
		// the default-log box is checked.
		this.logFile = project.getFullPath() + "/"
				+ AcceleoPreferences.getAcceleoLog();
	}

	protected Control createDialogArea(Composite parent) {
		Composite control = (Composite) super.createDialogArea(parent);
		getShell().setText(Messages.GenerationContextDialog_TITLE);
		setMessage(Messages.GenerationContextDialog_MESSAGE);
		GridLayout layout = new GridLayout();
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		layout.numColumns = 1;
		layout.makeColumnsEqualWidth = false;
		control.setLayout(layout);
		control.setLayoutData(gridData);
		control.setFont(parent.getFont());
		createLogSelector(control);
		createPropertiesComposite(control);
		createSyncComponent(control);
		// Toggling this writes NOT_CONFIG_NEXT at once, without waiting for OK.
		this.ask = new Button(control, SWT.CHECK);
		this.ask.setText(Messages.GenerationContextDialog_BTN_ASK);
		ask.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				IPreferenceStore store = Activator.getDefault()
						.getPreferenceStore();
				store
						.setValue(AcceleoPreferences.NOT_CONFIG_NEXT,ask.getSelection());
			}
		});
		return control;
	}

	/**
	 * Created in createDialogArea; the anonymous listener reads it when the box is clicked.
	 */
	private Button ask;

	private void createPropertiesComposite(Composite parent) {
		final List<Control> listControls = new ArrayList<Control>();

		Group container = new Group(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setText(Messages.GenerationContextDialog_GRP_GEN_PROPERTIES);
		container.setFont(parent.getFont());
		List<Object> propBooleanItems = new ArrayList<Object>();
		propBooleanItems.add(AcceleoPreferences.GEN_ACCESSORS);
		propBooleanItems.add(AcceleoPreferences.GEN_LIST_ACCESSORS);
		propBooleanItems.add(AcceleoPreferences.GEN_BI_DIRECTIONS);
		propBooleanItems.add(AcceleoPreferences.TUPLE_GEN_ARRAYS);
		for (Object propKey : propBooleanItems) {
			// Only the exact string "true" checks the box; a missing value or anything else, such
			// as "TRUE", leaves it unchecked because equals is case-sensitive.
			boolean defaultValue = false;
			String value = propertyMap.get(propKey);
			if (value != null) {
				defaultValue = value.equals("true");
			}
			Button button = createButtonEditor(container, propKey, defaultValue);
			// tuple.genArrays gets a second listener that disables the tuple class editors while
			// it is checked. listControls is filled further down, but the listener reads it at
			// click time, so all editors are present by then. The initial enablement is set below.
			if(propKey.equals(AcceleoPreferences.TUPLE_GEN_ARRAYS)){
				button.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						boolean selection = ((Button)e.getSource()).getSelection();
						propertyMap.put(((Button)e.getSource()).getData(),Boolean.toString(selection));
						for (Control control : listControls) {
							control.setEnabled(!selection);
						}						
					}					
				});
			}
		}
		// Each text property adds a label and a text field; all of them go into listControls so
		// the arrays option can disable them together.
		List<Object> propTextItems = new ArrayList<Object>();
		propTextItems.add(AcceleoPreferences.TUPLE_ORDERED_CLASS);
		propTextItems.add(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT);
		propTextItems.add(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS);
		propTextItems.add(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT);
		for (Object textKey : propTextItems) {
			List<Control> nonArrayControls = createTextEditors(container,textKey,propertyMap.get(textKey));
			listControls.addAll(nonArrayControls);			
		}
		// Sets the initial enablement, because the listener above runs only on later clicks.
		boolean arrays = "true".equals(propertyMap.get(AcceleoPreferences.TUPLE_GEN_ARRAYS));
		for (Control control : listControls) {
			control.setEnabled(!arrays);
		}

	}

	private Button createButtonEditor(Composite comp, Object propKey,
			boolean defaultValue) {
		// The property key is stored as widget data so the shared listener knows which map entry
		// to update.
		Button button = new Button(comp, SWT.CHECK);
		button.setText(property2label.get(propKey));
		button.setData(propKey);
		button.setSelection(defaultValue);
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				propertyMap.put(((Button) e.getSource()).getData(),
						Boolean.toString(((Button) e.getSource()).getSelection()));
			}
		});
		// The empty label fills the second column of the two-column grid that createTextEditors
		// puts on this group, so each check box gets its own row.
		new Label(comp, SWT.NONE);
		return button;
	}

	private List<Control> createTextEditors(Composite comp, Object propKey,
			String defaultValue) {
		List<Control> controls = new ArrayList<Control>();
		// This replaces the parent's layout on every call with the same two-column grid; the check
		// boxes created earlier are laid out in it too.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		comp.setLayout(layout);
		Font font = comp.getFont();
		Label label = new Label(comp, SWT.NONE);
		label.setText(property2label.get(propKey));
		GridData gd = new GridData(GridData.BEGINNING);
		label.setLayoutData(gd);
		label.setFont(font);
		Text text = new Text(comp, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		// regist the data , and setting the value.
		text.setData(propKey);
		text.setLayoutData(gd);
		text.setFont(font);
		text.setText(defaultValue);
		// The listener is added after setText, so the initial value does not trigger a write; each
		// later keystroke stores the full text under the key.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				propertyMap.put(((Text) e.getSource()).getData(),
						((Text) e.getSource()).getText());
			}
		});
		controls.add(label);
		controls.add(text);
		return controls;
	}

	private void createSyncComponent(Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.GenerationContextDialog_GRP_SYNC);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
		GridLayout layout = new GridLayout(3, false);
		group.setLayout(layout);
		group.setFont(parent.getFont());
		fSync = createCheckButton(group, Messages.GenerationContextDialog_BTN_SYNC);
		gd = new GridData(SWT.BEGINNING, SWT.NONE, true, false);
		gd.horizontalSpan = 5;
		fSync.setLayoutData(gd);
		// The sync choice goes to the SYNCH_CODES preference; okPressed takes the context's sync
		// flag from AcceleoPreferences.isSynch, not from this button.
		fSync.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				IPreferenceStore store = Activator.getDefault()
						.getPreferenceStore();
				store
						.setValue(
								AcceleoPreferences.SYNCH_CODES,
								fSync.getSelection());
			}
		});
		// to load the sync's value.
		fSync.setSelection(AcceleoPreferences.isSynch());
	}

	protected Button createCheckButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		GridData data = new GridData();
		button.setLayoutData(data);
		button.setFont(parent.getFont());
		SWTFactory.setButtonDimensionHint(button);
		return button;
	}
	protected Button createPushButton(Composite parent, String label) {
		return SWTFactory.createPushButton(parent, label, null);
	}

	/**
	 * Only a single selected IFile is accepted; picking a folder or project, or cancelling, leaves
	 * the text unchanged.
	 */
	private void browseLogFiles(Text text) {
		ILabelProvider lp = new WorkbenchLabelProvider();
		ITreeContentProvider cp = new WorkbenchContentProvider();
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				getShell(), lp, cp);
		dialog.setTitle(Messages.GenerationContextDialog_TIT_FILE_SELECT);
		dialog.setMessage(Messages.GenerationContextDialog_MES_SELECT_LOG);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setDoubleClickSelects(true);
		dialog.setHelpAvailable(false);
		dialog.setAllowMultiple(false);

		if (dialog.open() == IDialogConstants.OK_ID) {
			Object[] elements = dialog.getResult();
			if (elements.length == 1 && elements[0] instanceof IFile) {
				// The text holds the file's workspace full path as an OS string.
				String file = ((IFile) elements[0]).getFullPath().toOSString();
				text.setText(file);
			}
		}
	}

	private void createLogSelector(Composite parent) {
		Group logGroup = new Group(parent, SWT.NONE);
		logGroup.setLayout(new GridLayout());
		logGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		logGroup.setText(Messages.GenerationContextDialog_GRP_LOG);
		fDefaultLog = createCheckButton(logGroup,
				Messages.GenerationContextDialog_BTN_DEFT_LOG);

		GridData gd = new GridData(SWT.BEGINNING, SWT.NONE, true, false);
		gd.horizontalSpan = 5;
		fDefaultLog.setLayoutData(gd);
		Composite customLogCom = new Composite(logGroup, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		customLogCom.setLayout(layout);
		customLogCom.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label containerLabel = new Label(customLogCom, SWT.NONE);
		containerLabel.setText(Messages.GenerationContextDialog_TXT_LOG);

		gd = new GridData(GridData.BEGINNING);
		containerLabel.setLayoutData(gd);
		logText = new Text(customLogCom, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		logText.setLayoutData(gd);
		logText.setText(logFile);
		logButton = createPushButton(customLogCom,
				Messages.GenerationContextDialog_BTN_BROWSE);
		logButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseLogFiles(logText);
			}
		});
		fDefaultLog.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With the default log checked, the custom path field and browse button are
				// disabled, and unchecking enables them.
				boolean enabled = !fDefaultLog.getSelection();
				logText.setEnabled(enabled);
				logButton.setEnabled(enabled);
			}
		});
		// The dialog opens on the default log; setSelection fires no event, so the custom controls
		// are disabled explicitly here.
		fDefaultLog.setSelection(true);
		logText.setEnabled(false);
		logButton.setEnabled(false);
	}

	public GenerationContext getGenerationContext() {
		return context;
	}

	// //////////////////////////////////////////////////////
	// -------------Method of DIALOG ------------------
	// //////////////////////////////////////////////////////
	protected void okPressed() {
		// use the custom log only when the default one is not selected
		context.setLog(fDefaultLog.getSelection() ? logFile : logText.getText());
		// The map the editors changed is handed over as it is, so the context sees every edit made
		// in this dialog.
		context.setProperties(propertyMap);
		// Read from the preference store, which the sync check box has already updated.
		context.setSynch(AcceleoPreferences.isSynch());
		super.okPressed();
	}
}

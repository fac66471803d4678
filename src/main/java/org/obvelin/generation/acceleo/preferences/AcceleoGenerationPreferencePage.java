/*
 * Builds the generation preference page on the plug-in's preference store. It has field editors
 * for the log file name, the accessor options, the tuple collection classes with their imports,
 * and code synchronization. The array option is instead a plain SWT check button. Because the
 * button is not a field editor, each toggle writes its value straight to the store and enables or
 * disables the four tuple editors through setEnable. For that reason, addFields must create the
 * tuple editors before it calls setEnable.
 */
package org.obvelin.generation.acceleo.preferences;

import java.util.Map;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.obvelin.generation.acceleo.Activator;
import org.obvelin.generation.acceleo.messages.Messages;

/**
 * AcceleoPreferences generate prefernences page
 * 
 */
public class AcceleoGenerationPreferencePage extends AbstractPreferencePage {

	private Button genArraysButton;

	private StringFieldEditor tupleOrderClassEditor;
	private StringFieldEditor tupleImportOrderEditor;

	private StringFieldEditor tupleNoOrderClassEditor;
	private StringFieldEditor tupleImportNoOrderEditor;

	/**
	 * Kept because StringFieldEditor.setEnabled needs the composite that the editor was created
	 * in, and setEnable runs later from the button listener.
	 */
	private Composite parent;

	/**
	 * Read once, when the page is created.
	 */
	private boolean isGenArrays = Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.TUPLE_GEN_ARRAYS);

	public AcceleoGenerationPreferencePage() {
		super();
		// Field editors added through addField load their values from, and store them to, this
		// plug-in store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());

	}

	/**
	 * add fields to preference page
	 */
	protected void addFields(Composite parent) {
		this.parent = parent;

		// Labels are looked up by preference key. The log and sync editors take their text from
		// Messages directly, because this map has no entry for those keys.
		Map<Object, String> property2Label = AcceleoPreferences.getProperty2Label();

		StringFieldEditor logFileEditor = new StringFieldEditor(AcceleoPreferences.LOG_FILE_NAME, Messages.AcceleoGenerationPreferencePage_LOG, parent);
		addField(logFileEditor);

		BooleanFieldEditor genAccessors = new BooleanFieldEditor(AcceleoPreferences.GEN_ACCESSORS, property2Label.get(AcceleoPreferences.GEN_ACCESSORS), parent);
		addField(genAccessors);

		BooleanFieldEditor genListAccessor = new BooleanFieldEditor(AcceleoPreferences.GEN_LIST_ACCESSORS, property2Label.get(AcceleoPreferences.GEN_LIST_ACCESSORS), parent);
		addField(genListAccessor);

		BooleanFieldEditor genBiDirection = new BooleanFieldEditor(AcceleoPreferences.GEN_BI_DIRECTIONS, property2Label.get(AcceleoPreferences.GEN_BI_DIRECTIONS), parent);
		addField(genBiDirection);

		// The initial check state comes from isGenArrays as read when the page object was built,
		// not from the editors' own load.
		genArraysButton = new Button(parent, SWT.CHECK);
		genArraysButton.setText(Messages.AcceleoPreferences_GEN_ARRAY);
		genArraysButton.setSelection(isGenArrays);
		// just add a label
		new Label(parent, SWT.NONE);
		genArraysButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				genArraySelected();
			}
		});

		tupleOrderClassEditor = new StringFieldEditor(AcceleoPreferences.TUPLE_ORDERED_CLASS, property2Label.get(AcceleoPreferences.TUPLE_ORDERED_CLASS), parent);
		addField(tupleOrderClassEditor);

		tupleImportOrderEditor = new StringFieldEditor(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT, property2Label.get(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT), parent);
		addField(tupleImportOrderEditor);

		tupleNoOrderClassEditor = new StringFieldEditor(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS, property2Label.get(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS), parent);
		addField(tupleNoOrderClassEditor);

		tupleImportNoOrderEditor = new StringFieldEditor(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT, property2Label.get(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT), parent);
		addField(tupleImportNoOrderEditor);

		// Applies the stored array flag at creation, so the tuple editors open already disabled
		// when arrays are on. This call must follow the creation of the four editors, since they
		// are null before that.
		setEnable();

		BooleanFieldEditor synchCodeEditor = new BooleanFieldEditor(AcceleoPreferences.SYNCH_CODES, Messages.AcceleoGenerationPreferencePage_SYNC, parent);
		addField(synchCodeEditor);
	}

	/**
	 * Saves immediately on each click, independent of the page's OK and Apply handling, so a later
	 * Cancel leaves the new value in the store.
	 */
	private void genArraySelected() {
		isGenArrays = genArraysButton.getSelection();
		setEnable();
		// save values
		// tuples
		Activator.getDefault().getPreferenceStore().setValue(AcceleoPreferences.TUPLE_GEN_ARRAYS, isGenArrays);
	}

	/**
	 * All four tuple editors share one state. For example, isGenArrays true makes each of them
	 * disabled, because the collection class settings are not editable while arrays are chosen.
	 */
	private void setEnable() {
		tupleOrderClassEditor.setEnabled(!isGenArrays, parent);
		tupleImportOrderEditor.setEnabled(!isGenArrays, parent);
		tupleNoOrderClassEditor.setEnabled(!isGenArrays, parent);
		tupleImportNoOrderEditor.setEnabled(!isGenArrays, parent);
	}

	/**
	 * Left empty, so the page registers no context help.
	 */
	@Override
	protected void initHelp() {
	}

}

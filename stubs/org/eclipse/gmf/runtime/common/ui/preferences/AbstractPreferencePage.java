/*
 * Stand-in for GMF's AbstractPreferencePage, which no registry serves: a grid field editor page
 * of the workbench whose editors come from addFields, and whose help is set once its control
 * exists.
 */
package org.eclipse.gmf.runtime.common.ui.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class AbstractPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	protected AbstractPreferencePage() {
		super(GRID);
	}

	protected abstract void addFields(Composite parent);

	protected abstract void initHelp();

	protected void createFieldEditors() {
		addFields(getFieldEditorParent());
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		initHelp();
	}

	public void init(IWorkbench workbench) {
	}
}

/*
 * Action delegate that keeps the file last selected in the workbench and, when run, passes its
 * project and workspace path to AcceleoCodeGenerator.generate with no element list, so the whole
 * model is generated. selectionChanged must come before run, or model is still null.
 */
package org.obvelin.generation.acceleo.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.obvelin.generation.acceleo.AcceleoCodeGenerator;

/**
 * "Generate Java code" on a .uml file: generates the code of its whole model.
 */
public class GenerateAction implements IObjectActionDelegate {
	private IFile model;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Expects a structured selection whose first element is an IFile; any other selection
		// fails this cast.
		model = (IFile) ((IStructuredSelection) selection).getFirstElement();
	}

	public void run(IAction action) {
		AcceleoCodeGenerator.generate(model.getProject(), model.getFullPath().toString(), null, new NullProgressMonitor());
	}
}

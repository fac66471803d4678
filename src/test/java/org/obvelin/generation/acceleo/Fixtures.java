package org.obvelin.generation.acceleo;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * Projects, models and widget look-ups shared by the tests.
 */
public class Fixtures {

	/**
	 * A new open project with a src folder.
	 */
	public static IProject createProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		project.getFolder("src").create(true, true, null);
		return project;
	}

	/**
	 * The model m whose package shop holds the Class Order, the Enumeration Status, the Interface
	 * Payable, the DataType Money and a Class named String.
	 */
	public static Model createModel() {
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("m");
		Package shop = model.createNestedPackage("shop");
		shop.createOwnedClass("Order", false);
		shop.createOwnedEnumeration("Status");
		shop.createOwnedInterface("Payable");
		shop.createPackagedElement("Money", UMLPackage.Literals.DATA_TYPE);
		shop.createOwnedClass("String", false);
		return model;
	}

	/**
	 * Saves the model as the project's model.uml and answers its workspace path.
	 */
	public static String save(Model model, IProject project) throws IOException {
		String path = "/" + project.getName() + "/model.uml";
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(path, true));
		resource.getContents().add(model);
		resource.save(null);
		return path;
	}

	public static IFile generated(IProject project, String name) {
		return project.getFile("src/shop/" + name + ".java");
	}

	/**
	 * The first Button or Text under parent that shows text.
	 */
	public static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && text.equals(child instanceof Button ? ((Button) child).getText() : ((Text) child).getText())) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks a button as a person would: a check box changes its state, then listeners are told.
	 */
	public static void click(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}
}

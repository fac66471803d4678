/*
 * Decides whether a given template script should produce output for a given model element.
 * canGenerate first requires the script file name to be the template matching the element's UML
 * kind, and filter then rejects elements whose simple name is one of the Java type names in
 * filterList. Both checks must pass for filter to return true; elements that are not NamedElements
 * are always rejected.
 */
package org.obvelin.generation.acceleo.filter;

import fr.obeo.acceleo.gen.IGenFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.NamedElement;

public class GenFilter implements IGenFilter {

	private static final String GEN_CLASS = "classJava.mt"; //$NON-NLS-1$
	private static final String GEN_ENUM = "enumJava.mt"; //$NON-NLS-1$
	private static final String GEN_INTERFACE = "interfaceJava.mt"; //$NON-NLS-1$
	private static final String GEN_DATATYPE = "datatypeJava.mt"; //$NON-NLS-1$

	private List<String> filterList;

	public GenFilter() {
		super();
		// Holds the Java primitive names, their wrapper class names and String, so model types
		// that mirror built-in Java types get no generated file. The match is exact and
		// case-sensitive: "int" is skipped, "Int" is generated.
		filterList = new ArrayList<String>();
		// primitive types
		filterList.add("String"); //$NON-NLS-1$
		filterList.add("byte"); //$NON-NLS-1$
		filterList.add("short"); //$NON-NLS-1$
		filterList.add("int"); //$NON-NLS-1$
		filterList.add("long"); //$NON-NLS-1$
		filterList.add("float"); //$NON-NLS-1$
		filterList.add("double"); //$NON-NLS-1$
		filterList.add("char"); //$NON-NLS-1$
		filterList.add("boolean"); //$NON-NLS-1$
		filterList.add("Byte"); //$NON-NLS-1$
		filterList.add("Short"); //$NON-NLS-1$
		filterList.add("Integer"); //$NON-NLS-1$
		filterList.add("Long"); //$NON-NLS-1$
		filterList.add("Float"); //$NON-NLS-1$
		filterList.add("Double"); //$NON-NLS-1$
		filterList.add("Character"); //$NON-NLS-1$
		filterList.add("Boolean"); //$NON-NLS-1$
	}

	public boolean filter(File script, IFile targetFile, EObject object) throws CoreException {
		if (canGenerate(script, object)) {
			if (object instanceof NamedElement) {
				NamedElement element = (NamedElement) object;
				String name = element.getName();
				// ArrayList.contains does an equals lookup, so an element whose name is null is
				// not in the list and passes this check.
				return !filterList.contains(name);
			}
		}
		// Reached when the script does not match the element's kind or the element is not a
		// NamedElement.
		return false;
	}

	/**
	 * The checks run in order, and the order matters: in UML2, Enumeration is a subtype of
	 * DataType, so testing it before DataType routes enumerations to enumJava.mt rather than
	 * datatypeJava.mt.
	 */
	private boolean canGenerate(File script, EObject object) {
		String name = script.getName();
		if (object instanceof org.eclipse.uml2.uml.Class) {
			return GEN_CLASS.equals(name);
		} else if (object instanceof Enumeration) {
			return GEN_ENUM.equals(name);
		} else if (object instanceof Interface) {
			return GEN_INTERFACE.equals(name);
		} else if (object instanceof DataType) {
			return GEN_DATATYPE.equals(name);
		}
		return false;
	}

}

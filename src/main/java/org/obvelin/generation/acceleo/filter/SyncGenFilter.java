/*
 * Narrows generation to the classifiers found inside a given set of model elements, then applies
 * the template and name checks inherited from GenFilter. The constructor walks each element's
 * ownership tree once to fill toGenerate. filter searches that collection for an entry that
 * denotes the same element as the candidate and delegates to the parent check only when it finds
 * one.
 */
package org.obvelin.generation.acceleo.filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

/**
 * a filters class used for synchronize codes, adapter
 * 
 */
public class SyncGenFilter extends GenFilter {

	private Collection<Element> toGenerate;

	public SyncGenFilter(Collection<Element> elements) {
		super();
		toGenerate = new ArrayList<Element>();
		for (Element eObject : elements) {
			collectTypes(eObject);
		}
	}

	/**
	 * Non-classifier owners such as packages are recursed into, but a classifier's own children
	 * are not. For example, in package P with class A that owns class B, A is collected and B is
	 * not.
	 */
	private void collectTypes(Element eObject) {
		if (eObject instanceof Classifier) {
			toGenerate.add(eObject);
		}
		EList<Element> ownedElements = eObject.getOwnedElements();
		for (Element element : ownedElements) {
			if (element instanceof Classifier) {
				toGenerate.add(element);
			} else {// collect sub-types
				collectTypes(element);
			}
		}
	}

	@Override
	public boolean filter(File script, IFile targetFile, EObject object) throws CoreException {
		if (object instanceof NamedElement) {
			Iterator<Element> iterToGenerate = toGenerate.iterator();
			while (iterToGenerate.hasNext()) {
				Element eObject = iterToGenerate.next();
				if (eObject instanceof NamedElement) {
					if (equals((NamedElement) object, (NamedElement) eObject)) {
						return super.filter(script, targetFile, object);
					}
				} else {
					// Entries that are not NamedElements can never match, so they are dropped
					// through the iterator, which is the removal that avoids a
					// ConcurrentModificationException during the loop.
					iterToGenerate.remove();
				}
			}
		}
		return false;
	}

	/**
	 * Qualified names are compared when both are present. Otherwise the metaclass names and the
	 * simple names must both be equal, so a Class and an Interface both named "Foo" do not match.
	 * A null source name never matches.
	 */
	private boolean equals(NamedElement source, NamedElement target) {
		String sourceQName = source.getQualifiedName();
		String targetQName = target.getQualifiedName();
		if (sourceQName != null && targetQName != null) {
			return sourceQName.equals(targetQName);
		}
		// no qualified name available, compare metaclass and simple name
		EClass sourceType = source.eClass();
		EClass targetType = target.eClass();
		if (sourceType.getName().equals(targetType.getName())) {
			return source.getName() != null && source.getName().equals(target.getName());
		}
		return false;
	}

}

/*
 * Stand-in for Acceleo 2's template evaluation node, which no registry serves: here it holds one
 * model element.
 */
package fr.obeo.acceleo.gen.template.eval;

import org.eclipse.emf.ecore.EObject;

public class ENode {
	private final EObject eObject;

	public ENode(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}

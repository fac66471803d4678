/*
 * Query helpers over UML models. One walks an entire containment tree to collect the associations
 * that touch a class. The other gathers a classifier's own attributes plus the association-owned
 * ends that are typed by other classifiers.
 */
package org.obvelin.generation.acceleo.template.services;

import fr.obeo.acceleo.gen.template.eval.ENodeCastException;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.StructuredClassifier;
import org.eclipse.uml2.uml.Type;

public class UmlAssociationServices {

	public ArrayList<Association> getClassAssociation(EObject rootNode, org.eclipse.uml2.uml.Class aClass) throws ENodeCastException {
		ArrayList<Association> resultList = new ArrayList<Association>();
		// eAllContents visits every descendant of rootNode but not rootNode itself, so
		// associations nested at any depth are found.
		TreeIterator<EObject> iterAssoc = rootNode.eAllContents();
		while (iterAssoc.hasNext()) {
			EObject obj = iterAssoc.next();
			if (obj instanceof Association) {
				Association assoc = (Association)obj;
				Iterator<Type> iter = assoc.getEndTypes().iterator();
				while (iter.hasNext()) {
					// End types are compared by identity, so an association with two ends typed by
					// aClass is added once for each such end.
					if (iter.next() == aClass) {
						resultList.add(assoc);
					}
				}
			}
		}
		return resultList;
	}
	
	public ArrayList<Property> getAllProperties(Classifier classifier) {
		ArrayList<Property> properties = new ArrayList<Property>();		
		if (classifier instanceof StructuredClassifier) {
			StructuredClassifier structuredClassifier = (StructuredClassifier)classifier;
			properties.addAll(structuredClassifier.getOwnedAttributes());
		} else if (classifier instanceof DataType) {
			DataType dataType = (DataType)classifier;
			properties.addAll(dataType.getOwnedAttributes());
		}
		EList<Association> associations = classifier.getAssociations();
		// Ends owned by an association are not owned attributes of the classifier, so they are
		// gathered here. An end typed by the classifier itself is skipped, which keeps only ends
		// typed by other classifiers.
		for (Association association : associations) {
			EList<Property> ownedEnds = association.getOwnedEnds();
			for (Property property : ownedEnds) {
				Type type = property.getType();
				if (!type.equals(classifier)) {
					properties.add(property);
				}
			}
		}
		return properties;
	}

}

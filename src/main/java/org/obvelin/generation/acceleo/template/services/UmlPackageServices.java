/*
 * Template services that reduce lists of attributes, parameters or classifiers taken from Acceleo
 * node lists. They also find the package of a typed element when that package lies outside the
 * element's own package and is not a Model. Both minimize methods follow one rule: keep the first
 * element of each type, in input order.
 */
package org.obvelin.generation.acceleo.template.services;

import fr.obeo.acceleo.gen.template.eval.ENodeCastException;
import fr.obeo.acceleo.gen.template.eval.ENodeIterator;
import fr.obeo.acceleo.gen.template.eval.ENodeList;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.Property;

public class UmlPackageServices {

	public UmlPackageServices() {
		super();
	}

	public ArrayList<Property> getMinimizeAttributeOnType(ENodeList attributeList) throws ENodeCastException {
		// A null list gives null, not an empty list. Each node is cast to Property, so a node
		// holding another kind of object throws ClassCastException.
		if (attributeList == null) {
			return null;
		}
		ArrayList<Property> resultList = new ArrayList<Property>();
		ENodeIterator iterAttr = attributeList.iterator();
		while (iterAttr.hasNext()) {
			Property attr1 = (Property)iterAttr.next().getEObject();
			boolean notExistInList = true;
			Iterator<Property> iter = resultList.iterator();
			while (iter.hasNext()) {
				Property element = iter.next();
				// Types are compared by identity. For types A, B, A the result holds the first and
				// second attributes, and untyped attributes collapse to the first of them because
				// null equals null.
				if (attr1.getType() == element.getType()) {
					notExistInList = false;
					break;
				}
			}
			if (notExistInList) {
				resultList.add(attr1);
			}
		}
		return resultList;
	}

	public ArrayList<Parameter> getMinimizeParameterOnType(ENodeList parameterList) throws ENodeCastException {
		if (parameterList == null) {
			return null;
		}
		ArrayList<Parameter> resultList = new ArrayList<Parameter>();
		ENodeIterator iterParam = parameterList.iterator();
		while (iterParam.hasNext()) {
			Parameter param1 = (Parameter)iterParam.next().getEObject();
			boolean notExistInList = true;
			Iterator<Parameter> iter = resultList.iterator();
			while (iter.hasNext()) {
				Parameter element = iter.next();
				// This applies the same first-of-each-type rule as for attributes, here to
				// parameter types.
				if (param1.getType() == element.getType()) {
					notExistInList = false;
					break;
				}
			}
			if (notExistInList) {
				resultList.add(param1);
			}
		}
		return resultList;
	}

	/**
	 * Null for an untyped attribute, for a type in the package that holds the attribute, or for a
	 * type whose package is a Model; otherwise the type's package.
	 */
	public Package getPackageAttribute(Property anAttribute) throws ENodeCastException {
		Package resultPackage = null;
		if (anAttribute.getType() == null) {
			return resultPackage;
		}
		// getNearestPackage walks up the attribute's owners to the closest package. So an
		// attribute of a class in package p, typed by a class in package q, returns q.
		if ((anAttribute.getNearestPackage() != (anAttribute.getType().getPackage())) && !(anAttribute.getType().getPackage() instanceof Model)) {
			resultPackage = anAttribute.getType().getPackage();
		}
		return resultPackage;
	}

	/**
	 * Same rule as for attributes, compared against the package that holds the parameter's
	 * operation.
	 */
	public Package getPackageMethode(Parameter aParameter) throws ENodeCastException {
		Package resultPackage = null;
		if (aParameter.getType() == null) {
			return resultPackage;
		}
		if (aParameter.getOperation().getNearestPackage() != (aParameter.getType().getPackage()) && !(aParameter.getType().getPackage() instanceof Model)) {
			resultPackage = aParameter.getType().getPackage();
		}
		return resultPackage;
	}

	public ArrayList<Classifier> minimizeClassNoInPackage(ENodeList classifierList, Classifier aClassifier) throws ENodeCastException {
		Package packageClass = aClassifier.getPackage();
		if (classifierList == null) {
			return null;
		}
		ArrayList<Classifier> resultList = new ArrayList<Classifier>();
		ENodeIterator iterClassifier = classifierList.iterator();
		while (iterClassifier.hasNext()) {
			Classifier classTarget = (Classifier)iterClassifier.next().getEObject();
			// A classifier is kept only when its package is a different object from aClassifier's,
			// so aClassifier itself is dropped if it appears in the list.
			if (classTarget.getPackage() != packageClass) {
				resultList.add(classTarget);
			}
		}
		return resultList;
	}

}

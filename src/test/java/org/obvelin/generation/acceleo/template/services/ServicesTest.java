/*
 * Checks the template services UmlPackageServices and UmlAssociationServices on a small model
 * built in fields; JUnit creates a new instance for each test, so every test starts from a fresh
 * model. The package services thin lists of attributes, parameters and classifiers and find the
 * package that a typed element's type would need imported. The association services list a class's
 * associations and properties. Lists go to the services as ENodeList, built by nodes.
 */
package org.obvelin.generation.acceleo.template.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.obeo.acceleo.gen.template.eval.ENode;
import fr.obeo.acceleo.gen.template.eval.ENodeList;

import java.util.Arrays;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.UMLFactory;
import org.junit.jupiter.api.Test;

/**
 * The model m holds the packages p1 (classes A and B, interface I) and p2 (class C), and the class
 * Top.
 */
public class ServicesTest {

	/**
	 * Field initializers run in order, so each package exists before the classifiers created in
	 * it.
	 */
	private final Model m = UMLFactory.eINSTANCE.createModel();
	private final Package p1 = m.createNestedPackage("p1");
	private final Package p2 = m.createNestedPackage("p2");
	private final Class a = p1.createOwnedClass("A", false);
	private final Class b = p1.createOwnedClass("B", false);
	private final Interface i = p1.createOwnedInterface("I");
	private final Class c = p2.createOwnedClass("C", false);
	private final Class top = m.createOwnedClass("Top", false);
	private final UmlPackageServices packageServices = new UmlPackageServices();
	private final UmlAssociationServices associationServices = new UmlAssociationServices();

	/**
	 * Wraps each object in an ENode, keeping the argument order.
	 */
	private static ENodeList nodes(EObject... objects) {
		ENodeList list = new ENodeList();
		for (EObject object : objects) {
			list.add(new ENode(object));
		}
		return list;
	}

	@Test
	public void firstAttributeAndParameterOfEachTypeAreKeptInOrder() throws Exception {
		Property ab = a.createOwnedAttribute("b", b);
		Property ac = a.createOwnedAttribute("c", c);
		// b2 has type B like ab, so only the first attribute of each type is kept: ab for B, ac
		// for C.
		assertEquals(Arrays.asList(ab, ac), packageServices.getMinimizeAttributeOnType(nodes(ab, ac, a.createOwnedAttribute("b2", b))));
		Operation op = a.createOwnedOperation("op", null, null);
		Parameter pc = op.createOwnedParameter("c", c);
		Parameter pb = op.createOwnedParameter("b", b);
		// Likewise pc (C) and pb (B) are kept in input order, and c2 is dropped as a second C.
		assertEquals(Arrays.asList(pc, pb), packageServices.getMinimizeParameterOnType(nodes(pc, pb, op.createOwnedParameter("c2", c))));
		// A null list answers null, not an empty list.
		assertNull(packageServices.getMinimizeAttributeOnType(null));
		assertNull(packageServices.getMinimizeParameterOnType(null));
	}

	@Test
	public void packageToImportIsTheTypesOtherPackageOnly() throws Exception {
		// Seen from A in p1: B in p1 gives null, C in p2 gives p2, Top directly in the model gives
		// null, and an untyped attribute gives null.
		assertNull(packageServices.getPackageAttribute(a.createOwnedAttribute("b", b)));
		assertSame(p2, packageServices.getPackageAttribute(a.createOwnedAttribute("c", c)));
		assertNull(packageServices.getPackageAttribute(a.createOwnedAttribute("top", top)));
		assertNull(packageServices.getPackageAttribute(a.createOwnedAttribute("none", null)));
		Operation op = a.createOwnedOperation("op", null, null);
		assertNull(packageServices.getPackageMethode(op.createOwnedParameter("b", b)));
		assertSame(p2, packageServices.getPackageMethode(op.createOwnedParameter("c", c)));
		assertSame(p2, packageServices.getPackageAttribute(i.createOwnedAttribute("c", c)));
		assertNull(packageServices.getPackageMethode(i.createOwnedOperation("op", null, null).createOwnedParameter("b", b)));
	}

	@Test
	public void classifiersOutsideTheClassifiersPackageAreKept() throws Exception {
		assertEquals(Arrays.asList(c, top), packageServices.minimizeClassNoInPackage(nodes(b, c, i, top), a));
		assertNull(packageServices.minimizeClassNoInPackage(null, a));
	}

	@Test
	public void associationsOfAClassIncludeThoseWithAnInterfaceEnd() throws Exception {
		Association ai = a.createAssociation(true, AggregationKind.NONE_LITERAL, "i", 0, 1, i, false, AggregationKind.NONE_LITERAL, "a", 0, 1);
		Association ab = a.createAssociation(true, AggregationKind.NONE_LITERAL, "b", 0, 1, b, false, AggregationKind.NONE_LITERAL, "a", 0, 1);
		// A's associations come back as ai then ab, the order in which they were created.
		assertEquals(Arrays.asList(ai, ab), associationServices.getClassAssociation(m, a));
		// B takes part only in ab, so ai is not listed for it.
		assertEquals(Arrays.asList(ab), associationServices.getClassAssociation(m, b));
	}

	@Test
	public void allPropertiesAddTheAssociationOwnedEndsOfOtherTypes() {
		Association ab = a.createAssociation(true, AggregationKind.NONE_LITERAL, "b", 0, 1, b, false, AggregationKind.NONE_LITERAL, "a", 0, 1);
		// B owns no attributes, so its list is exactly ab's owned ends; A's list equals its owned
		// attributes, with no association end added.
		assertEquals(ab.getOwnedEnds(), associationServices.getAllProperties(b));
		assertEquals(a.getOwnedAttributes(), associationServices.getAllProperties(a));
	}
}

/*
 * Checks which generation scripts GenFilter and SyncGenFilter accept for elements of the fixture
 * model. The plain filter sends each classifier kind to one script, and the sync filter also
 * limits this to the selected elements. accepted turns the four answers into a bit string, so one
 * assertion covers every script for an element.
 */
package org.obvelin.generation.acceleo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.UMLFactory;
import org.junit.jupiter.api.Test;
import org.obvelin.generation.acceleo.filter.GenFilter;
import org.obvelin.generation.acceleo.filter.SyncGenFilter;

public class FilterTest {

	/**
	 * Same order as the chain's script list; position i of an accepted string is the answer for
	 * SCRIPTS[i].
	 */
	private static final String[] SCRIPTS = { "classJava.mt", "enumJava.mt", "interfaceJava.mt", "datatypeJava.mt" };

	private final Package shop = Fixtures.createModel().getNestedPackage("shop");

	/**
	 * The scripts that the filter lets through for the element, as a string of 0 and 1.
	 */
	private static String accepted(GenFilter filter, EObject element) throws Exception {
		// For Order under GenFilter the answers true, false, false, false build "1000".
		String result = "";
		for (String script : SCRIPTS) {
			// Only the bare script name is given as the File, and the middle argument is null.
			result += filter.filter(new File(script), null, element) ? "1" : "0";
		}
		return result;
	}

	@Test
	public void genFilterTakesEachKindOnlyWithItsScriptAndNoBuiltInName() throws Exception {
		GenFilter filter = new GenFilter();
		assertEquals("1000", accepted(filter, shop.getOwnedType("Order")));
		assertEquals("0100", accepted(filter, shop.getOwnedType("Status")));
		assertEquals("0010", accepted(filter, shop.getOwnedType("Payable")));
		assertEquals("0001", accepted(filter, shop.getOwnedType("Money")));
		// String is a plain Class in the fixture, yet every script must refuse it, as every script
		// refuses the package on the next line.
		assertEquals("0000", accepted(filter, shop.getOwnedType("String")));
		assertEquals("0000", accepted(filter, shop));
	}

	@Test
	public void syncGenFilterMatchesSelectedClassifiersByQualifiedName() throws Exception {
		// The copy holds different objects with the same qualified names, so accepting the copy's
		// Order shows the match goes by name, not by identity.
		Package copy = ((Model) EcoreUtil.copy(shop.getModel())).getNestedPackage("shop");
		SyncGenFilter filter = new SyncGenFilter(Collections.<Element> singletonList(shop.getOwnedType("Order")));
		assertEquals("1000", accepted(filter, copy.getOwnedType("Order")));
		assertEquals("0000", accepted(filter, copy.getOwnedType("Status")));
		// A new Class outside any model has no qualified name that a selected element could match.
		assertEquals("0000", accepted(filter, UMLFactory.eINSTANCE.createClass()));
	}

	@Test
	public void syncGenFilterCollectsTheClassifiersOfASelectedPackage() throws Exception {
		// Selecting the whole model lets the classifiers under it through, but String is still
		// refused, as under GenFilter.
		SyncGenFilter filter = new SyncGenFilter(Collections.<Element> singletonList(shop.getModel()));
		assertTrue(filter.filter(new File("classJava.mt"), null, shop.getOwnedType("Order")));
		assertTrue(filter.filter(new File("enumJava.mt"), null, shop.getOwnedType("Status")));
		assertFalse(filter.filter(new File("classJava.mt"), null, shop.getOwnedType("String")));
	}
}

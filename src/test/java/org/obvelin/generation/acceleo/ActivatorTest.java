/*
 * Checks that the plug-in's bundle is active and that AcceleoPreferences answers its default
 * values: the log name, eight generation properties and two boolean flags.
 */
package org.obvelin.generation.acceleo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;
import org.osgi.framework.Bundle;

public class ActivatorTest {

	@Test
	public void eclipseStartsThePluginWithTheDefaultPreferences() {
		Activator.getDefault();
		assertEquals(Bundle.ACTIVE, Platform.getBundle(Activator.PLUGIN_ID).getState());
		assertEquals("acceleo.log", AcceleoPreferences.getAcceleoLog());
		// Map equality holds only if getGenProperties has exactly these eight keys with these
		// string values, so any extra or missing key fails the test.
		Map<Object, String> expected = new HashMap<Object, String>();
		expected.put(AcceleoPreferences.GEN_ACCESSORS, "true");
		expected.put(AcceleoPreferences.GEN_LIST_ACCESSORS, "false");
		expected.put(AcceleoPreferences.GEN_BI_DIRECTIONS, "false");
		expected.put(AcceleoPreferences.TUPLE_GEN_ARRAYS, "false");
		expected.put(AcceleoPreferences.TUPLE_ORDERED_CLASS, "ArrayList");
		expected.put(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT, "java.util.ArrayList");
		expected.put(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS, "HashSet");
		expected.put(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT, "java.util.HashSet");
		assertEquals(expected, AcceleoPreferences.getGenProperties());
		// Both flags are expected to default to true.
		assertTrue(AcceleoPreferences.isSynch());
		assertTrue(AcceleoPreferences.configBeforeLaunch());
	}
}

/*
 * Holds the generation preference keys, their defaults and the accessors that read them, all
 * through the plug-in activator's preference store. init registers the defaults; until it runs,
 * unset keys fall back to the store's built-in type defaults. getGenProperties copies the current
 * generation and tuple settings into a map of strings, and getProperty2Label maps the same keys to
 * localized labels for the preference page.
 */
package org.obvelin.generation.acceleo.preferences;

import java.util.HashMap;
import java.util.Map;

import org.obvelin.generation.acceleo.Activator;
import org.obvelin.generation.acceleo.messages.Messages;

/**
 * AcceleoPreferences preference storage and initialization
 * 
 */
public class AcceleoPreferences {

	/**
	 * The key strings are what the store persists, so renaming any of them orphans the values
	 * users have already saved under the old key.
	 */
	public static final String LOG_FILE_NAME = "lof_file_name"; //$NON-NLS-1$

	/**
	 * When this flag is true, the preference page disables the four tuple class and import
	 * settings below.
	 */
	public static final String TUPLE_GEN_ARRAYS = "tuple.genArrays"; //$NON-NLS-1$

	/**
	 * Each collection class name is paired with the import that goes with it. The defaults are
	 * ArrayList with java.util.ArrayList for ordered tuples and HashSet with java.util.HashSet for
	 * unordered ones.
	 */
	public static final String TUPLE_ORDERED_CLASS = "tuple.ordered.class"; //$NON-NLS-1$

	public static final String TUPLE_ORDERED_CLASS_IMPORT = "tuple.ordered.class.import"; //$NON-NLS-1$

	public static final String TUPLE_NO_ORDERED_CLASS = "tuple.noOrdered.class"; //$NON-NLS-1$

	public static final String TUPLE_NO_ORDERED_CLASS_IMPORT = "tuple.noOrdered.class.import"; //$NON-NLS-1$

	/**
	 * These three flags appear both as page editors and as entries in getGenProperties.
	 */
	public static final String GEN_ACCESSORS = "gen.genAccessors"; //$NON-NLS-1$

	public static final String GEN_LIST_ACCESSORS = "gen.genListAccessors"; //$NON-NLS-1$

	public static final String GEN_BI_DIRECTIONS = "gen.genBiDirections"; //$NON-NLS-1$

	/**
	 * Spaces in this key are harmless, because the key is only used for lookup in the store.
	 */
	public static final String SYNCH_CODES = "synchronized codes when model change"; //$NON-NLS-1$
	// hide the message page before launching when this option setted.
	public static final String NOT_CONFIG_NEXT = "ask.to.config.before.launch"; //$NON-NLS-1$

	/**
	 * get log File Name
	 */
	public static String getAcceleoLog() {
		// After init, this returns "acceleo.log" unless the user has changed it on the page.
		return Activator.getDefault().getPreferenceStore().getString(AcceleoPreferences.LOG_FILE_NAME);
	}

	/**
	 * set Default preference values
	 */
	public static void init() {
		// UI
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.LOG_FILE_NAME, "acceleo.log"); //$NON-NLS-1$
		// tuples
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.TUPLE_GEN_ARRAYS, false);
		// The class and import defaults are set as pairs so that the generated type name and its
		// import stay consistent.
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.TUPLE_ORDERED_CLASS, "ArrayList"); //$NON-NLS-1$
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT, "java.util.ArrayList"); //$NON-NLS-1$
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS, "HashSet"); //$NON-NLS-1$
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT, "java.util.HashSet"); //$NON-NLS-1$
		// generation
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.GEN_ACCESSORS, true);
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.GEN_LIST_ACCESSORS, false);
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.GEN_BI_DIRECTIONS, false);

		// Synchronization is on by default, so isSynch returns true until the user unchecks it.
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.SYNCH_CODES, true);
		// default not hide
		Activator.getDefault().getPreferenceStore().setDefault(AcceleoPreferences.NOT_CONFIG_NEXT, false);
	}

	/**
	 * Builds a fresh HashMap on each call, so changing the returned map does not affect the store.
	 * Booleans go through Boolean.toString, so with the defaults GEN_ACCESSORS maps to "true" and
	 * TUPLE_GEN_ARRAYS to "false". LOG_FILE_NAME, SYNCH_CODES and NOT_CONFIG_NEXT are not
	 * included.
	 */
	public static Map<Object, String> getGenProperties() {
		HashMap<Object, String> properties = new HashMap<Object, String>();
		properties.put(AcceleoPreferences.GEN_ACCESSORS, Boolean.toString(Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.GEN_ACCESSORS)));
		properties.put(AcceleoPreferences.GEN_LIST_ACCESSORS, Boolean.toString(Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.GEN_LIST_ACCESSORS)));
		properties.put(AcceleoPreferences.GEN_BI_DIRECTIONS, Boolean.toString(Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.GEN_BI_DIRECTIONS)));
		// tuples
		properties.put(AcceleoPreferences.TUPLE_GEN_ARRAYS, Boolean.toString(Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.TUPLE_GEN_ARRAYS)));
		properties.put(AcceleoPreferences.TUPLE_ORDERED_CLASS, Activator.getDefault().getPreferenceStore().getString(AcceleoPreferences.TUPLE_ORDERED_CLASS));
		properties.put(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT, Activator.getDefault().getPreferenceStore().getString(AcceleoPreferences.TUPLE_ORDERED_CLASS_IMPORT));
		properties.put(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS, Activator.getDefault().getPreferenceStore().getString(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS));
		properties.put(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT, Activator.getDefault().getPreferenceStore().getString(AcceleoPreferences.TUPLE_NO_ORDERED_CLASS_IMPORT));
		return properties;
	}

	/**
	 * get i18n texts
	 */
	public static Map<Object, String> getProperty2Label() {
		// Covers the generation and tuple keys only. Any other key, such as LOG_FILE_NAME, gets
		// null from get, which is why the page uses Messages directly for those.
		Map<Object, String> property2label = new HashMap<Object, String>();
		property2label.put(GEN_ACCESSORS, Messages.AcceleoPreferences_GEN_ACCESSORS);
		property2label.put(GEN_LIST_ACCESSORS, Messages.AcceleoPreferences_GEN_LIST_ACCESSORS);
		property2label.put(GEN_BI_DIRECTIONS, Messages.AcceleoPreferences_GEN_IMPLEMENT_BI_DIRECTION);

		property2label.put(TUPLE_GEN_ARRAYS, Messages.AcceleoPreferences_GEN_ARRAY);

		property2label.put(TUPLE_ORDERED_CLASS, Messages.AcceleoPreferences_GEN_ORDERD);
		property2label.put(TUPLE_ORDERED_CLASS_IMPORT, Messages.AcceleoPreferences_GEN_ORDERD_IMPORT);
		property2label.put(TUPLE_NO_ORDERED_CLASS, Messages.AcceleoPreferences_GEN_NO_ORDERD);
		property2label.put(TUPLE_NO_ORDERED_CLASS_IMPORT, Messages.AcceleoPreferences_GEN_NO_ORDERD_IMPORT);
		return property2label;
	}

	/**
	 * should sync model2java codes
	 */
	public static boolean isSynch() {
		// Reads the flag set by the page's sync checkbox, which is true by default.
		return Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.SYNCH_CODES);
	}

	/**
	 * should config codes before generating
	 */
	public static boolean configBeforeLaunch() {
		// The stored flag means "do not ask", so the result is inverted. With the default false,
		// this returns true and the configuration step is shown before launch.
		return !Activator.getDefault().getPreferenceStore().getBoolean(AcceleoPreferences.NOT_CONFIG_NEXT);
	}

}

/*
 * Binds the plug-in's visible texts to the public static String fields below: the static
 * initializer asks NLS to fill each field from the bundle named by BUNDLE_NAME, matching each key
 * to a field name. Callers then read the fields directly, as in
 * Messages.GenerationContextDialog_BTN_BROWSE.
 */
package org.obvelin.generation.acceleo.messages;

import org.eclipse.osgi.util.NLS;

/**
 * The plug-in's texts, read from messages.properties beside this class.
 */
public class Messages extends NLS {
	/**
	 * Dotted base name without the .properties suffix; its last segment names the
	 * messages.properties file in this package.
	 */
	private static final String BUNDLE_NAME = "org.obvelin.generation.acceleo.messages.messages"; //$NON-NLS-1$

	/**
	 * Each field name is also its key in the properties file, so renaming a field means renaming
	 * its key as well.
	 */
	public static String GenerationContextDialog_TITLE;
	public static String GenerationContextDialog_MESSAGE;
	public static String GenerationContextDialog_BTN_ASK;
	public static String GenerationContextDialog_GRP_GEN_PROPERTIES;
	public static String GenerationContextDialog_GRP_SYNC;
	public static String GenerationContextDialog_BTN_SYNC;
	public static String GenerationContextDialog_TIT_FILE_SELECT;
	public static String GenerationContextDialog_MES_SELECT_LOG;
	public static String GenerationContextDialog_GRP_LOG;
	public static String GenerationContextDialog_BTN_DEFT_LOG;
	public static String GenerationContextDialog_TXT_LOG;
	public static String GenerationContextDialog_BTN_BROWSE;

	public static String AcceleoPreferences_GEN_ACCESSORS;
	public static String AcceleoPreferences_GEN_LIST_ACCESSORS;
	public static String AcceleoPreferences_GEN_IMPLEMENT_BI_DIRECTION;
	public static String AcceleoPreferences_GEN_ARRAY;
	public static String AcceleoPreferences_GEN_ORDERD;
	public static String AcceleoPreferences_GEN_ORDERD_IMPORT;
	public static String AcceleoPreferences_GEN_NO_ORDERD;
	public static String AcceleoPreferences_GEN_NO_ORDERD_IMPORT;

	public static String AcceleoGenerationPreferencePage_LOG;
	public static String AcceleoGenerationPreferencePage_SYNC;

	static {
		// Runs once, when the class is first loaded, so the fields are filled before any caller
		// can read them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

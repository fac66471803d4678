/*
 * Opens the plug-in's preference page in a non-blocking preference dialog and drives its widgets.
 * The arrays check box is stored as soon as it is clicked and disables the four tuple texts, while
 * the log name is stored only on OK. The finally block closes the dialog and resets both keys
 * whatever the outcome.
 */
package org.obvelin.generation.acceleo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.obvelin.generation.acceleo.Fixtures.click;
import static org.obvelin.generation.acceleo.Fixtures.find;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.obvelin.generation.acceleo.messages.Messages;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;

public class PreferencePageTest {

	/**
	 * Must equal the id under which the page is contributed; createPreferenceDialogOn opens the
	 * dialog on that page.
	 */
	private static final String PAGE_ID = "org.obvelin.generation.acceleo.preferences.AcceleoGenerationPreferencePage";

	@Test
	public void pageStoresArraysAtOnceAndTheLogOnOk() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, PAGE_ID, null, null);
		// Without this, open would block until the dialog closed, and the test could not reach the
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Shell shell = dialog.getShell();
			find(shell, Text.class, "acceleo.log").setText("gen.log");
			click(find(shell, Button.class, Messages.AcceleoPreferences_GEN_ARRAY));
			// Checked before OK: the store already holds true right after the click.
			assertTrue(store.getBoolean(AcceleoPreferences.TUPLE_GEN_ARRAYS));
			for (String value : new String[] { "ArrayList", "java.util.ArrayList", "HashSet", "java.util.HashSet" }) {
				assertFalse(find(shell, Text.class, value).isEnabled(), value);
			}
			click(shell.getDefaultButton());
			// The new log name reaches the preferences only once the default button, OK, has been
			// pressed.
			assertEquals("gen.log", AcceleoPreferences.getAcceleoLog());
		} finally {
			dialog.close();
			store.setToDefault(AcceleoPreferences.LOG_FILE_NAME);
			store.setToDefault(AcceleoPreferences.TUPLE_GEN_ARRAYS);
		}
	}
}

/*
 * End-to-end checks of generation on a fresh project gen holding the fixture model saved as
 * model.uml. Generation is driven through the plug-in's popup action, through
 * AcceleoCodeGenerator.generate with a selection, and through the generation dialog that generate
 * opens when the preference asks for it. Every test starts with the dialog and synchronization
 * turned off, and the preferences it changes are reset afterwards. answerDialog drives the dialog
 * from a queued UI runnable while it spins the display loop.
 */
package org.obvelin.generation.acceleo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.obvelin.generation.acceleo.Fixtures.click;
import static org.obvelin.generation.acceleo.Fixtures.find;
import static org.obvelin.generation.acceleo.Fixtures.generated;

import java.io.File;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obvelin.generation.acceleo.dialog.GenerationContextDialog;
import org.obvelin.generation.acceleo.messages.Messages;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;

public class GenerationTest {

	private IPreferenceStore store;
	private IProject project;
	private Model model;
	private String modelPath;

	@BeforeEach
	public void createProjectWithModel() throws Exception {
		store = Activator.getDefault().getPreferenceStore();
		// With NOT_CONFIG_NEXT true, generate runs without opening the dialog; the two dialog
		// tests set it back to false.
		store.setValue(AcceleoPreferences.NOT_CONFIG_NEXT, true);
		store.setValue(AcceleoPreferences.SYNCH_CODES, false);
		project = Fixtures.createProject("gen");
		model = Fixtures.createModel();
		modelPath = Fixtures.save(model, project);
	}

	@AfterEach
	public void restorePreferences() {
		// Resets each key any test changes, so a failing test leaves no preference behind for the
		// next; TUPLE_GEN_ARRAYS is reset even though only one test sets it.
		store.setToDefault(AcceleoPreferences.NOT_CONFIG_NEXT);
		store.setToDefault(AcceleoPreferences.SYNCH_CODES);
		store.setToDefault(AcceleoPreferences.TUPLE_GEN_ARRAYS);
	}

	@Test
	public void popupActionGeneratesEveryClassifierButBuiltInNames() throws Exception {
		IObjectActionDelegate action = null;
		// Finds this plug-in's popup menu contribution and instantiates the class of its first
		// action, as the workbench would; if there is none, action stays null and the test fails
		// on the next call.
		for (IConfigurationElement contribution : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus")) {
			if (contribution.getContributor().getName().equals(Activator.PLUGIN_ID)) {
				action = (IObjectActionDelegate) contribution.getChildren("action")[0].createExecutableExtension("class");
			}
		}
		action.selectionChanged(null, new StructuredSelection(project.getFile("model.uml")));
		action.run(null);

		for (String name : new String[] { "Order", "Status", "Payable", "Money" }) {
			assertTrue(generated(project, name).exists(), name);
		}
		// The generated Order must read exactly the script name and the element's qualified name.
		assertEquals("classJava.mt m::shop::Order", read(generated(project, "Order")));
		assertFalse(generated(project, "String").exists());
		// Neither temporary file may remain: the chain in the workspace and the properties file,
		// checked through java.io.File because it is written straight to the file system.
		assertFalse(project.getFile(".uml.chain").exists());
		assertFalse(new File(project.getLocation() + "/.uml.properties").exists());
		// The default log sits at the project root and must name at least Money.java by its
		// workspace path.
		assertTrue(read(project.getFile("acceleo.log")).contains("/gen/src/shop/Money.java"));
	}

	@Test
	public void generateWithSelectedElementsGeneratesOnlyThose() {
		Element order = model.getNestedPackage("shop").getOwnedType("Order");
		// Only Order is passed, so Status, which a full run generates, must be absent.
		AcceleoCodeGenerator.generate(project, modelPath, Collections.singletonList(order), new NullProgressMonitor());

		assertTrue(generated(project, "Order").exists());
		assertFalse(generated(project, "Status").exists());
	}

	@Test
	public void dialogOkGeneratesWithTheDialogsValues() throws Throwable {
		store.setValue(AcceleoPreferences.NOT_CONFIG_NEXT, false);
		// With the dialog enabled, generate returns while the dialog is still to come;
		// answerDialog then fills it in and confirms it.
		AcceleoCodeGenerator.generate(project, modelPath, null, new NullProgressMonitor());
		answerDialog(new Answer() {
			public void answer(Shell shell) {
				// Toggles the default-log box, then replaces the log path shown as
				// /gen/acceleo.log with /gen/custom.log.
				click(find(shell, Button.class, Messages.GenerationContextDialog_BTN_DEFT_LOG));
				find(shell, Text.class, "/gen/acceleo.log").setText("/gen/custom.log");
				// Toggles the accessors option from its default true to false, which the last
				// assertion reads back from the current generation's properties.
				click(find(shell, Button.class, Messages.AcceleoPreferences_GEN_ACCESSORS));
				click(shell.getDefaultButton());
			}
		});

		assertTrue(project.getFile("custom.log").exists());
		assertFalse(project.getFile("acceleo.log").exists());
		assertTrue(generated(project, "Order").exists());
		assertEquals("false", GenerationContext.getCurrentGeneration().getProperties().get(AcceleoPreferences.GEN_ACCESSORS));
	}

	@Test
	public void dialogOpensTupleFieldsDisabledUnderArraysAndCancelGeneratesNothing() throws Throwable {
		store.setValue(AcceleoPreferences.NOT_CONFIG_NEXT, false);
		store.setValue(AcceleoPreferences.TUPLE_GEN_ARRAYS, true);
		// One slot per tuple field, in the order of values below; it is written on the UI thread
		// inside the answer and read after answerDialog returns.
		final boolean[] enabled = new boolean[4];
		AcceleoCodeGenerator.generate(project, modelPath, null, new NullProgressMonitor());
		answerDialog(new Answer() {
			public void answer(Shell shell) {
				String[] values = { "ArrayList", "java.util.ArrayList", "HashSet", "java.util.HashSet" };
				for (int i = 0; i < values.length; i++) {
					enabled[i] = find(shell, Text.class, values[i]).isEnabled();
				}
				click(find(shell, Button.class, IDialogConstants.CANCEL_LABEL));
			}
		});

		// new boolean[4] is all false, so all four tuple fields must have been disabled while
		// arrays were on.
		assertArrayEquals(new boolean[4], enabled);
		// After Cancel there is neither generated code nor a log.
		assertFalse(generated(project, "Order").exists());
		assertFalse(project.getFile("acceleo.log").exists());
	}

	private interface Answer {
		void answer(Shell shell);
	}

	/**
	 * Answers the generation dialog that generate opens on the UI thread, then waits for the run
	 * it starts. A dialog left open by a failed answer is closed, as Cancel.
	 */
	private void answerDialog(final Answer answer) throws Throwable {
		// getCurrent answers the display of the calling thread, so the test must run on the UI
		// thread; asyncExec queues the runnable for the loop below.
		final Display display = Display.getCurrent();
		final Throwable[] failure = new Throwable[1];
		final boolean[] answered = new boolean[1];
		display.asyncExec(new Runnable() {
			public void run() {
				Shell dialog = null;
				// Picks the shell whose data is a GenerationContextDialog (the last such shell, if
				// there are several); with none, dialog stays null and the answer fails, and that
				// failure is rethrown later.
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof GenerationContextDialog) {
						dialog = shell;
					}
				}
				try {
					answer.answer(dialog);
				} catch (Throwable e) {
					failure[0] = e;
				}
				if (dialog != null && !dialog.isDisposed()) {
					dialog.close();
				}
				answered[0] = true;
			}
		});
		// Dispatches UI events until the runnable has run; sleep waits for the next event whenever
		// the queue is empty.
		while (!answered[0]) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	private static String read(IFile file) throws Exception {
		// Decodes with the platform's default charset, and trim drops the trailing newline before
		// comparing.
		return new String(file.readAllBytes()).trim();
	}
}

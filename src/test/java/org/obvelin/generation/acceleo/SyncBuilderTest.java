/*
 * Checks the sync builder that a synchronized generation installs. After the first generate the
 * builder is in the build spec, an incremental build generates a class added to the saved model,
 * and a build with the model unchanged does not restore a deleted generated file. A second test
 * runs a full build on a project with no model and expects an error status from the plug-in in the
 * platform log. Automatic building is off for the whole class, so builds happen only where a test
 * calls build.
 */
package org.obvelin.generation.acceleo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.obvelin.generation.acceleo.Fixtures.generated;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.uml2.uml.Model;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;
import org.obvelin.generation.acceleo.sync.SyncBuilderCreator;

/**
 * Builds are run by the tests themselves, with the workspace's automatic build off.
 */
public class SyncBuilderTest {

	@BeforeAll
	public static void stopAutoBuild() throws CoreException {
		// With autobuild on, saving the model would start a build by itself, and the assertions
		// could not tell which build did the work.
		setAutoBuilding(false);
	}

	@AfterAll
	public static void restoreAutoBuild() throws CoreException {
		setAutoBuilding(true);
	}

	private static void setAutoBuilding(boolean on) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();
		description.setAutoBuilding(on);
		workspace.setDescription(description);
	}

	private static boolean hasBuilder(IProject project) throws CoreException {
		// Compares builder names only; the command's arguments are not checked.
		for (ICommand command : project.getDescription().getBuildSpec()) {
			if (command.getBuilderName().equals(SyncBuilderCreator.BUILDER_ID)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void synchronizedRunRegeneratesOnlyAfterTheModelChanges() throws Exception {
		// Turns the dialog off for the first generate only, and the finally block resets it even
		// if generate throws; SYNCH_CODES stays at its default, true, so generate adds the
		// builder.
		Activator.getDefault().getPreferenceStore().setValue(AcceleoPreferences.NOT_CONFIG_NEXT, true);
		IProject project = Fixtures.createProject("sync");
		Model model = Fixtures.createModel();
		try {
			AcceleoCodeGenerator.generate(project, Fixtures.save(model, project), null, new NullProgressMonitor());
		} finally {
			Activator.getDefault().getPreferenceStore().setToDefault(AcceleoPreferences.NOT_CONFIG_NEXT);
		}
		assertTrue(hasBuilder(project));

		model.getNestedPackage("shop").createOwnedClass("Invoice", false);
		// The builder works from the saved model file, so Invoice appears only after this save and
		// the build that follows.
		model.eResource().save(null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertTrue(generated(project, "Invoice").exists());

		// Deletes generated code without touching the model, so the next build must leave Order
		// missing.
		generated(project, "Order").delete(true, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertFalse(generated(project, "Order").exists());

		// Removing the builder through the Activator must drop its entry from the build spec.
		Activator.getDefault().removeSyncBuilder(project);
		assertFalse(hasBuilder(project));
	}

	@Test
	public void buildOfAProjectWithoutModelLogsTheFailureToTheEclipseLog() throws Exception {
		IProject project = Fixtures.createProject("nomodel");
		// the context of an earlier generation, as the builder finds it
		new GenerationContext(project, null);
		// Installs the builder directly, without a generation, on a project that holds no .uml
		// file.
		SyncBuilderCreator.updateBuilder(project, true);
		final List<IStatus> logged = new ArrayList<IStatus>();
		// Collects every status logged during the build, whatever plug-in logs it.
		ILogListener listener = new ILogListener() {
			public void logging(IStatus status, String plugin) {
				logged.add(status);
			}
		};
		Platform.addLogListener(listener);
		try {
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		} finally {
			Platform.removeLogListener(listener);
		}
		// Only the last status logged is checked, so earlier entries do not matter; an empty list
		// would throw IndexOutOfBoundsException here.
		IStatus status = logged.get(logged.size() - 1);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Activator.PLUGIN_ID, status.getPlugin());
		assertEquals("Model / Code synchronization failed", status.getMessage());
	}
}

/*
 * Runs one code-generation pass for a set of model elements. The public generate methods either
 * open a configuration dialog or build a default GenerationContext, and then create a generator
 * and call run. run writes an optional property file and a chain file that lists the model, output
 * container and log paths. It launches that chain through Acceleo, then deletes the temporary
 * files and refreshes the workspace. Errors while building or launching the chain are logged, and
 * cleanup still runs. In sync mode the project is also handed to the plugin's sync builder.
 */
package org.obvelin.generation.acceleo;

import fr.obeo.acceleo.chain.Chain;
import fr.obeo.acceleo.chain.ui.popupMenus.AcceleoChainLaunchOperation;
import fr.obeo.acceleo.gen.IGenFilter;
import fr.obeo.acceleo.gen.template.eval.LaunchManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.uml2.uml.Element;
import org.obvelin.generation.acceleo.dialog.GenerationContextDialog;
import org.obvelin.generation.acceleo.filter.GenFilter;
import org.obvelin.generation.acceleo.filter.SyncGenFilter;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;
import org.obvelin.generation.acceleo.template.utils.ChainUtils;

public class AcceleoCodeGenerator {
	private static final String TEM_PROPERTY_PATH = "/.uml.properties";
	private static final String TEM_CHAIN_PATH = "/.uml.chain";
	private GenerationContext context;

	public AcceleoCodeGenerator(GenerationContext generationContext) {
		this.context = generationContext;
	}

	/**
	 * Callers must give a context whose model file is resolved, because getModelIPath dereferences
	 * it.
	 */
	private void run(Collection<Element> elements, IProgressMonitor monitor)
			throws CoreException {
		IProject project = context.getProject();
		String model = context.getModelIPath();
		String container = context.getContainerIPath();
		String log = context.getLog();
		IResource chainResource = null;
		IPath propertyPath = null;
		Map<Object, String> properties = context.getProperties();
		// Catching every Exception here lets the deletion and refresh steps below run even when
		// chain creation or the launch fails.
		try {
			if (properties != null) {
				propertyPath = new Path(project.getLocation()
						+ TEM_PROPERTY_PATH);
				ChainUtils.createPropertyFile(propertyPath, properties);
			}
			Chain chainContent = ChainUtils.createChainContent(new String[] {
					model, container, log });
			// A workspace-relative path, e.g. project "demo" gives "/demo/.uml.chain", so
			// findMember below can resolve it.
			IPath chainPath = new Path("/" + project.getName() + TEM_CHAIN_PATH);
			ChainUtils.createChainFile(chainPath, chainContent);
			chainResource = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(chainPath);
			// findMember returns null when the workspace does not know the path, so the launch
			// happens only when the chain resolves to a file.
			if (chainResource != null && chainResource instanceof IFile) {
				IFile chainFile = (IFile) chainResource;
				launchChain(elements, monitor, chainFile);
			}
		} catch (Exception e) {
			Activator.log(e);
		}
		/**
		 * delete the property file.
		 */
		if (properties != null) {

			// propertyPath is assigned before the property file is written, so it is non-null
			// whenever properties is non-null.
			File file = propertyPath.toFile();
			file.delete();
		}

		if (chainResource != null) {
			chainResource.delete(true, monitor);
		}
		// Both refreshes make the workspace pick up generated files and the removal of the
		// temporary files.
		context.getContainer().refreshLocal(IResource.DEPTH_INFINITE, monitor);
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
	}

	private void launchChain(Collection<Element> elements,
			IProgressMonitor monitor, IFile chainFile)
			throws InvocationTargetException, InterruptedException {
		boolean synch = context.isSynch();
		IGenFilter genFilter = null;
		// A non-empty element collection limits generation through SyncGenFilter, and null or
		// empty uses the plain GenFilter.
		if (elements != null && !elements.isEmpty()) {
			genFilter = new SyncGenFilter(elements);
		} else {
			genFilter = new GenFilter();
		}
		AcceleoChainLaunchOperation operation = new AcceleoChainLaunchOperation(
				new IFile[] { chainFile }, genFilter, LaunchManager.create(
						"run", synch));
		operation.run(monitor);
		// Only after a sync launch is the project registered with the plugin, which tracks it so
		// the builder can be removed on shutdown.
		if (synch) {
			Activator.getDefault().addSyncBuilder(context.getProject());
		} 
		/**
		 * release the resource.
		 */
		System.gc();
	}

	/**
	 * The configBeforeLaunch preference picks between asking the user through the dialog and
	 * generating at once with preference defaults.
	 */
	public static void generate(IProject project, String modelPath,
			Collection<Element> elements, IProgressMonitor monitor) {
		if (AcceleoPreferences.configBeforeLaunch()) {
			runWithConfig(project, modelPath, elements, monitor);
		} else {
			GenerationContext context = GenerationContext.createDefault(
					project, modelPath);
			generate(context, elements, monitor);
		}
	}

	private static void runWithConfig(final IProject project, final String modelPath,
			final Collection<Element> elements, final IProgressMonitor monitor) {
		// asyncExec returns at once, so this method does not wait for generation; the dialog and
		// the run happen later on the UI thread, and nothing runs if the user cancels.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				GenerationContextDialog dialog = new GenerationContextDialog(
						project, modelPath);
				if (dialog.open() == GenerationContextDialog.OK) {
					GenerationContext context = dialog
							.getGenerationContext();
					generate(context, elements, monitor);
				}
			}
		});
	}

	/**
	 * CoreException from the deletion or refresh in run is caught and logged here, so callers
	 * never see it.
	 */
	public static void generate(GenerationContext context,
			Collection<Element> elements, IProgressMonitor monitor) {
		try {
			AcceleoCodeGenerator generator = new AcceleoCodeGenerator(context);
			generator.run(elements, monitor);
		} catch (CoreException e) {
			Activator.log(e);
		}
	}
}

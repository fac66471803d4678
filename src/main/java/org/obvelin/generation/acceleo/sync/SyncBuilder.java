/*
 * Regenerates code from the project's UML model during builds, but only when the model file's
 * modification stamp differs from the one stored in the generation context captured at builder
 * startup. build calls synchronizeUI, which asks sync whether the model changed and, if so, runs
 * the generator on the display thread.
 */
package org.obvelin.generation.acceleo.sync;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.PlatformUI;
import org.obvelin.generation.acceleo.AcceleoCodeGenerator;
import org.obvelin.generation.acceleo.AcceleoGenHelper;
import org.obvelin.generation.acceleo.Activator;
import org.obvelin.generation.acceleo.GenerationContext;

public class SyncBuilder extends IncrementalProjectBuilder {

	/**
	 * Context taken once at startup; it is passed to the generator and holds the last model stamp,
	 * and while it is null the builder never regenerates.
	 */
	private GenerationContext current;

	@SuppressWarnings("unchecked")
	protected IProject[] build(int kind, Map arguments, final IProgressMonitor monitor) throws CoreException {
		final IProject project = getProject();
		if (project.exists()) {
			try {
				// Any failure, checked or unchecked, is logged instead of propagated, so the
				// project build itself does not fail.
				synchronizeUI(monitor);
			} catch(Exception e) {
				Activator.log("Model / Code synchronization failed", e); //$NON-NLS-1$
			}
		}
		return new IProject[0];
	}

	protected void startupOnInitialize() {
		this.current = GenerationContext.getCurrentGeneration();
		super.startupOnInitialize();
	}
	
	protected void synchronizeUI(final IProgressMonitor monitor) throws CoreException {
		if (sync()) {
			// syncExec blocks the build thread until generation and the stamp update finish on the
			// display thread.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					AcceleoCodeGenerator.generate(SyncBuilder.this.current, new ArrayList(), monitor);
					// remember the model file's stamp so the next build only regenerates after a change
					SyncBuilder.this.current.updateModelFileModiStamp();
				}
			});
		}
	}
	
	private boolean sync() {
		if (this.current != null) {
			String modelPath = AcceleoGenHelper.getUMLModelPath(getProject());
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(modelPath));
			if (file.exists()) {
				long modificationStamp = file.getModificationStamp();
				// Any difference counts as a change: a saved stamp of 5 and a current stamp of 7
				// trigger generation, while a missing model file never does.
				if (modificationStamp != this.current.getModelFileModiStamp()) {
					return true;
				} else {
					return false;
				}
			}
		} 
		return false;
	}
}

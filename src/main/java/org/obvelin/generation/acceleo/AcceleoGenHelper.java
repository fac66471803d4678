package org.obvelin.generation.acceleo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class AcceleoGenHelper {

	/**
	 * The full workspace path of the first .uml file found in the project, or null when it holds
	 * none.
	 */
	public static String getUMLModelPath(IProject project) {
		final String[] path = new String[1];
		try {
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (path[0] == null && resource.getType() == IResource.FILE && "uml".equals(resource.getFileExtension())) { //$NON-NLS-1$
						path[0] = resource.getFullPath().toString();
					}
					return path[0] == null;
				}
			});
		} catch (CoreException e) {
			Activator.log(e);
		}
		return path[0];
	}
}

/*
 * Stand-in for Acceleo 2's generation filter interface, which no registry serves.
 */
package fr.obeo.acceleo.gen;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

public interface IGenFilter {

	/**
	 * True when the script should generate targetFile for object.
	 */
	boolean filter(File script, IFile targetFile, EObject object) throws CoreException;
}

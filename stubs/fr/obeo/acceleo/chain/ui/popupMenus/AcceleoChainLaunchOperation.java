/*
 * Stand-in for Acceleo 2's chain launch, which no registry serves. Its template language is not
 * evaluated: for each model element and script that the filter accepts, it writes
 * <folder>/<package path>/<Name>.java holding the script's name and the element's qualified name,
 * and names that file in the chain's log.
 */
package fr.obeo.acceleo.chain.ui.popupMenus;

import fr.obeo.acceleo.chain.Chain;
import fr.obeo.acceleo.gen.IGenFilter;
import fr.obeo.acceleo.gen.template.eval.LaunchManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Package;

/**
 * Launches each chain file in order, wrapping any failure in InvocationTargetException, which
 * skips later chains. The package path leaves out the root container's name. Each accepted script
 * overwrites the target, so the last accepted script's line is what remains, while the log gains
 * one line per accepted script.
 */
public class AcceleoChainLaunchOperation {
	private final IFile[] chainFiles;
	private final IGenFilter filter;

	public AcceleoChainLaunchOperation(IFile[] chainFiles, IGenFilter filter, LaunchManager mode) {
		this.chainFiles = chainFiles;
		this.filter = filter;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		try {
			for (IFile chainFile : chainFiles) {
				launch(Chain.read(chainFile.getContents()));
			}
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}

	private void launch(Chain chain) throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		File log = root.getFile(new Path(chain.getLog())).getLocation().toFile();
		Resource model = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(chain.getModel(), true), true);
		for (Iterator<EObject> contents = model.getAllContents(); contents.hasNext();) {
			EObject object = contents.next();
			if (!(object instanceof NamedElement)) {
				continue;
			}
			NamedElement element = (NamedElement) object;
			String packagePath = "";
			for (EObject owner = element.eContainer(); owner != null && owner.eContainer() != null; owner = owner.eContainer()) {
				if (owner instanceof Package) {
					packagePath = ((Package) owner).getName() + "/" + packagePath;
				}
			}
			IFile target = root.getFile(new Path(chain.getFolder()).append(packagePath).append(element.getName() + ".java"));
			for (String script : chain.getScripts()) {
				if (filter.filter(new File(script), target, element)) {
					write(target.getLocation().toFile(), script + " " + element.getQualifiedName(), false);
					write(log, target.getFullPath().toString(), true);
				}
			}
		}
	}

	private static void write(File file, String line, boolean append) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file, append);
		try {
			writer.write(line + "\n");
		} finally {
			writer.close();
		}
	}
}

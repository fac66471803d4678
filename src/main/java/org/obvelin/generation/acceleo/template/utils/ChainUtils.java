package org.obvelin.generation.acceleo.template.utils;

import fr.obeo.acceleo.chain.Chain;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Writes the temporary files of one generation: the generation properties and the chain.
 */
public class ChainUtils {

	/**
	 * The scripts of the chain, one for each kind of element that GenFilter lets through.
	 */
	private static final String[] SCRIPTS = { "classJava.mt", "enumJava.mt", "interfaceJava.mt", "datatypeJava.mt" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Writes the properties as a .properties file at a file-system path.
	 */
	public static void createPropertyFile(IPath path, Map<Object, String> properties) throws IOException {
		Properties file = new Properties();
		file.putAll(properties);
		OutputStream out = new FileOutputStream(path.toFile());
		try {
			file.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * The arguments are the workspace paths of the model, the output folder and the log, in that
	 * order.
	 */
	public static Chain createChainContent(String[] args) {
		Chain chain = new Chain(args[0], args[1], args[2]);
		for (String script : SCRIPTS) {
			chain.addScript(script);
		}
		return chain;
	}

	/**
	 * Writes the chain as the workspace file at path, replacing an old one.
	 */
	public static void createChainFile(IPath path, Chain chain) throws CoreException {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		InputStream content = new ByteArrayInputStream(chain.toString().getBytes());
		if (file.exists()) {
			file.setContents(content, true, false, null);
		} else {
			file.create(content, true, null);
		}
	}
}

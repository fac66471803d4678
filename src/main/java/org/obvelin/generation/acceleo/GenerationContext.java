/*
 * Holds the settings for one generation run: project, resolved model file, output container, log
 * path, property map and sync flag. The constructor resolves the model path in the workspace,
 * records its modification stamp and defaults the output container to the project's "src" folder.
 * createDefault fills the remaining settings from preferences, while the dialog fills them in
 * okPressed. Each newly built context becomes the static CURRENT value.
 */
package org.obvelin.generation.acceleo;

import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;

public class GenerationContext {
	// the target project
	private IProject project;
	// the source model file.
	private IFile modelFile;
	private String model;
	/**
	 * the container of gen-code file.
	 */
	private IContainer container;
	private String log;
	private Map<Object, String> properties;
	/**
	 * whether synch the model and code
	 */
	private boolean synch;
	private static GenerationContext CURRENT;
	/**
	 * The stamp is taken at construction and refreshed only by updateModelFileModiStamp, so
	 * comparing it with the file's current stamp shows edits made since then.
	 */
	private long modelFileModiStamp;

	public GenerationContext(IProject project, String modelPath) {
		super();
		this.project = project;
		if (modelPath != null) {
			IPath sourceModelIPath = new Path(modelPath);
			// modelFile is set only when the path resolves to a file resource; otherwise it stays
			// null.
			IResource member = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(sourceModelIPath);
			if (member.getType() == IResource.FILE) {
				modelFile = (IFile) member;
				modelFileModiStamp = modelFile.getModificationStamp();
			}
		}
		// Generated code goes to the project's "src" folder by default.
		container = project.getFolder("src");
		// include the container check .
		if (container == null) {
			container = project;
		}
		// Whichever context was built last is CURRENT, including the one the dialog builds even if
		// that dialog is cancelled.
		CURRENT = this;
	}

	public IProject getProject() {
		return project;
	}

	public IFile getModelFile() {
		return modelFile;
	}
	
	public String getModelIPath() {
		return modelFile.getFullPath().toOSString();
	}

	public IContainer getContainer() {
		return container;
	}
	
	public String getContainerIPath() {
		return container.getFullPath().toOSString();
	}

	public String getLog() {
		return log;
	}

	public Map<Object, String> getProperties() {
		return properties;
	}

	public boolean isSynch() {
		return synch;
	}

	public static GenerationContext getCurrentGeneration() {
		return CURRENT;
	}

	public long getModelFileModiStamp() {
		return modelFileModiStamp;
	}

	/**
	 * Re-resolves the model file from its full path string and reads its current stamp, so a later
	 * comparison starts from now.
	 */
	public void updateModelFileModiStamp() {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
				new Path(this.getModelIPath()));
		modelFileModiStamp = file.getModificationStamp();
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setProperties(Map<Object, String> properties) {
		this.properties = properties;
	}

	public void setSynch(boolean synch) {
		this.synch = synch;
	}

	public String getModel() {
		return model;
	}

	public static GenerationContext createDefault(IProject project,
			String model) {
		GenerationContext context = new GenerationContext(project,
				model);
		// For project "demo" and a log preference of "gen.log" this gives "/demo/gen.log", with
		// separators from toOSString.
		String log = project.getFullPath().toOSString() + "/"
				+ AcceleoPreferences.getAcceleoLog();
		context.setLog(log);
		context.setProperties(AcceleoPreferences.getGenProperties());
		context.setSynch(AcceleoPreferences.isSynch());
		return context;
	}

}

package org.obvelin.generation.acceleo.sync;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.obvelin.generation.acceleo.Activator;

/**
 * Adds the sync builder to a project's build specification, or removes it.
 */
public class SyncBuilderCreator {

	public static final String BUILDER_ID = Activator.PLUGIN_ID + ".syncBuilder"; //$NON-NLS-1$

	/**
	 * The description is written only when the builder is to be added and is missing, or to be
	 * removed and is there.
	 */
	public static void updateBuilder(IProject project, boolean add) {
		try {
			IProjectDescription description = project.getDescription();
			List<ICommand> commands = new ArrayList<ICommand>();
			boolean found = false;
			for (ICommand command : description.getBuildSpec()) {
				if (BUILDER_ID.equals(command.getBuilderName())) {
					found = true;
				} else {
					commands.add(command);
				}
			}
			if (found == add) {
				return;
			}
			if (add) {
				ICommand command = description.newCommand();
				command.setBuilderName(BUILDER_ID);
				commands.add(command);
			}
			description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
			project.setDescription(description, null);
		} catch (CoreException e) {
			Activator.log(e);
		}
	}
}

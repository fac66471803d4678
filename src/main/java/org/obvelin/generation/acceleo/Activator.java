/*
 * Plugin lifecycle object that keeps its own instance in a static field, available through
 * getDefault between construction and stop. The log helpers write ERROR statuses to the plugin
 * log, so they need the plugin to be active. It records each project given a sync builder, and
 * stop removes the builder from every recorded project.
 */
package org.obvelin.generation.acceleo;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.obvelin.generation.acceleo.preferences.AcceleoPreferences;
import org.obvelin.generation.acceleo.sync.SyncBuilderCreator;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.obvelin.generation.acceleo";
	private static Activator plugin;
	/**
	 * Projects that currently have a sync builder; the set stops duplicate entries when a project
	 * is generated in sync mode more than once.
	 */
	private final HashSet<IProject> syncProjects;

	public static Activator getDefault() {
		return plugin;
	}

	public Activator() {
		plugin = this;
		syncProjects = new HashSet<IProject>();
	}

	public static void log(String msg) {
		getDefault().getLog().log(
				new Status(IStatus.ERROR, PLUGIN_ID, 0, msg, null));
	}

	public static void log(Exception e) {
		getDefault().getLog().log(
				new Status(IStatus.ERROR, PLUGIN_ID, 0, e.getLocalizedMessage(), e));
	}
	
	public static void log(String msg, Exception e) {
		getDefault().getLog().log(
				new Status(IStatus.ERROR, PLUGIN_ID, 0, msg,e));
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		AcceleoPreferences.init();
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// The loop works on a copy because removeSyncBuilder removes from syncProjects, which
		// would break iteration over the set itself.
		ArrayList<IProject> l = new ArrayList<IProject>(syncProjects);
		for (IProject p : l) {
			removeSyncBuilder(p);
		}
		l.clear();
		syncProjects.clear();
		// After this, getDefault returns null, so the static log methods must not be called.
		plugin = null;
	}

	public void addSyncBuilder(IProject project) {
		syncProjects.add(project);
		SyncBuilderCreator.updateBuilder(project, true);
	}

	public void removeSyncBuilder(IProject project) {
		SyncBuilderCreator.updateBuilder(project, false);
		syncProjects.remove(project);
	}

}

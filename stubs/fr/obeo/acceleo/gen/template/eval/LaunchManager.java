/*
 * Stand-in for Acceleo 2's launch manager, which no registry serves. The stand-in chain launch
 * takes it but needs nothing from it.
 */
package fr.obeo.acceleo.gen.template.eval;

public class LaunchManager {

	private LaunchManager() {
	}

	public static LaunchManager create(String mode, boolean synchronize) {
		return new LaunchManager();
	}
}

/*
 * Stand-in for Acceleo 2's node cast exception, which no registry serves.
 */
package fr.obeo.acceleo.gen.template.eval;

public class ENodeCastException extends Exception {
	private static final long serialVersionUID = 1L;
}

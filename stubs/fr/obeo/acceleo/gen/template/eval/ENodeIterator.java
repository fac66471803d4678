/*
 * Stand-in for Acceleo 2's iterator over evaluation nodes, which no registry serves.
 */
package fr.obeo.acceleo.gen.template.eval;

import java.util.Iterator;

public class ENodeIterator {
	private final Iterator<ENode> iterator;

	ENodeIterator(Iterator<ENode> iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public ENode next() {
		return iterator.next();
	}
}

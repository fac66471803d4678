/*
 * Stand-in for Acceleo 2's list of evaluation nodes, which no registry serves.
 */
package fr.obeo.acceleo.gen.template.eval;

import java.util.ArrayList;
import java.util.List;

public class ENodeList {
	private final List<ENode> nodes = new ArrayList<ENode>();

	public void add(ENode node) {
		nodes.add(node);
	}

	public ENodeIterator iterator() {
		return new ENodeIterator(nodes.iterator());
	}
}

package com.zallelix.common.topograph;

import org.junit.Before;

/**
 * Base of the topology tests: nodes a and b with a link between them, and a subnet holding a node,
 * in a new data source.
 */
public abstract class TopoFixture {

	protected TopoDataSource source;
	protected TopoNode a, b, inner;
	protected TopoNetwork net;
	protected TopoLink link;

	@Before
	public void build() {
		source = new TopoDataSource();
		a = new TopoNode("a", "A", 10, 10);
		b = new TopoNode("b", "B", 200, 10);
		// net at (100, 150) is where TopoGraphViewTest double-clicks (110, 160).
		net = new TopoNetwork("net", "Net", 100, 150);
		inner = new TopoNode("inner", "Inner", 20, 20);
		link = new TopoLink("ab", "A-B", a, b);
		source.addTopoData(a);
		source.addTopoData(b);
		source.addTopoData(link);
		source.addTopoData(net);
		// Added under net, so inner is no root object and is hidden at the top level.
		source.addTopoData(inner, net);
	}
}

/*
 * Adds one boolean auto-commit flag to JGraph's layout cache, true from construction; the class
 * only stores and hands out the flag, so any effect lies with the code that reads it.
 */
package com.zallelix.gui.graph;

import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.GraphModel;

/**
 * JGraph的GraphLayoutCache，增加自动提交标志：为false时拓扑数据源和视图不刷新显示，
 * 直到TopoDataSource.commitChange()。
 */
public class GraphLayoutCache extends org.jgraph.graph.GraphLayoutCache {

	private boolean autoCommit = true;

	public GraphLayoutCache(GraphModel model, CellViewFactory factory, boolean partial) {
		super(model, factory, partial);
	}

	public boolean isAutoCommintFromMode() {
		return autoCommit;
	}

	public void setIsAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}
}

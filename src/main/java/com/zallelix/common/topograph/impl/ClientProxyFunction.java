/*
 * Gives a data source a new, empty partial layout cache over a fresh DefaultGraphModel, replacing
 * any earlier one.
 */
package com.zallelix.common.topograph.impl;

import com.zallelix.common.topograph.TopoDataSource;
import com.zallelix.gui.graph.GraphLayoutCache;

import org.jgraph.graph.DefaultGraphModel;

/**
 * 拓扑数据初始化。
 */
public class ClientProxyFunction {

	/**
	 * 为数据源建立新的部分显示（partial）缓存，以便视图每次只显示一层。
	 */
	public static void initTopo(TopoDataSource source) {
		// true makes the cache partial, showing only cells made visible.
		GraphLayoutCache cache = new GraphLayoutCache(new DefaultGraphModel(), new GPCellViewFactory(), true);
		// 告警变色时不让隐藏的单元格显示出来
		cache.setShowsInvisibleEditedCells(false);
		source.cache = cache;
	}
}

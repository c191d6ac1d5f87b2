package com.zallelix.common.topograph.impl;

import org.jgraph.graph.DefaultCellViewFactory;

/**
 * 拓扑图单元格视图工厂。
 */
public class GPCellViewFactory extends DefaultCellViewFactory {
}

/*
 * Tree mirror of a TopoDataSource: registers itself with the source and rebuilds a fresh tree from
 * the source's top-level elements, nesting each element's child cells beneath it.
 */
package com.zallelix.common.topograph;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jgraph.graph.DefaultGraphCell;

/**
 * 拓扑数据源的树形视图：顶层元素，以及每个子网中的元素。
 */
public class TopoTreeView extends JTree {

	private static final String ROOT_NAME = "网络拓扑";

	private TopoDataSource source;

	public TopoTreeView(TopoDataSource source) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(ROOT_NAME)));
		this.source = source;
		source.setTopoTreeView(this);
		fireAllTreeNodeChange();
	}

	/** 根据数据源重建整棵树 */
	public void fireAllTreeNodeChange() {
		// setRoot replaces the whole model root, so expanded paths collapse on every rebuild.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ROOT_NAME);
		for (Object obj : source.getRootTopoObject()) {
			// The source's top-level list must hold only TopoObjects, or this cast fails.
			root.add(treeNode((TopoObject) obj));
		}
		((DefaultTreeModel) getModel()).setRoot(root);
	}

	/** 子网的内容取自其单元格的子单元格（移除时随之更新） */
	private static DefaultMutableTreeNode treeNode(TopoObject obj) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
		for (Object child : obj.getCell().getChildren()) {
			Object userObject = ((DefaultGraphCell) child).getUserObject();
			if (userObject instanceof TopoObject) {
				node.add(treeNode((TopoObject) userObject));
			}
		}
		return node;
	}
}

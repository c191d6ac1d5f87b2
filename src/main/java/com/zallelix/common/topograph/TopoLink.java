/*
 * Graph edge between two TopoNodes, built on a JGraph DefaultEdge and colored through setColor:
 * dark gray normally, or the given color, such as TopoObject's alarm red.
 */
package com.zallelix.common.topograph;

import java.awt.Color;
import java.util.Map;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;

/**
 * 两个节点之间的连接。
 */
public class TopoLink extends TopoObject {

	public static final Color NORMAL_COLOR = Color.DARK_GRAY;

	private TopoNode source;
	private TopoNode target;

	public TopoLink(Object userID, String name, TopoNode source, TopoNode target) {
		super(userID, name, new DefaultEdge());
		this.source = source;
		this.target = target;
		// The normal color goes straight into the edge's own attribute map, before any graph model
		// holds the edge.
		setColor(cell.getAttributes(), null);
	}

	public TopoNode getSource() {
		return source;
	}

	public TopoNode getTarget() {
		return target;
	}

	protected void setColor(Map attributes, Color color) {
		GraphConstants.setLineColor(attributes, color == null ? NORMAL_COLOR : color);
	}
}

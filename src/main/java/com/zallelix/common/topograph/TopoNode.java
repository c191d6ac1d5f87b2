/*
 * Fixed-size graph vertex at a given top-left position: opaque, with a dark gray border and a
 * light blue fill, or the alarm color set through setColor, plus one port child cell.
 */
package com.zallelix.common.topograph;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.BorderFactory;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * 拓扑节点：图中一个固定大小的顶点，带一个连接端口。
 */
public class TopoNode extends TopoObject {

	public static final int WIDTH = 90;
	public static final int HEIGHT = 30;
	public static final Color NORMAL_COLOR = new Color(0xCC, 0xE5, 0xFF);

	private DefaultPort port = new DefaultPort();
	private boolean tofrontLocation = true;

	/**
	 * @param x 顶点左上角的横坐标
	 * @param y 顶点左上角的纵坐标
	 */
	public TopoNode(Object userID, String name, double x, double y) {
		super(userID, name, new DefaultGraphCell());
		Map attributes = cell.getAttributes();
		// For (200, 40) the bounds span to (290, 70).
		GraphConstants.setBounds(attributes, new Rectangle2D.Double(x, y, WIDTH, HEIGHT));
		GraphConstants.setOpaque(attributes, true);
		GraphConstants.setBorder(attributes, BorderFactory.createLineBorder(Color.DARK_GRAY));
		setColor(attributes, null);
		// The port becomes a child cell; its user object is not a TopoObject, so TopoTreeView
		// skips it.
		cell.add(port);
	}

	public DefaultPort getPortCell() {
		return port;
	}

	/** 加入拓扑图时是否置于最前，否则置于最后 */
	public boolean isTofrontLocation() {
		return tofrontLocation;
	}

	public void setTofrontLocation(boolean tofrontLocation) {
		this.tofrontLocation = tofrontLocation;
	}

	protected void setColor(Map attributes, Color color) {
		GraphConstants.setBackground(attributes, color == null ? NORMAL_COLOR : color);
	}
}

/*
 * Intercepts right clicks and double clicks on the topology graph: it finds the TopoObject under
 * the pointer, opens a subnet on a double click, then passes the element or null to the view's
 * TopoMouseHandle. Any other mouse event goes to JGraph's normal marquee behavior.
 */
package com.zallelix.common.topograph.impl;

import com.zallelix.common.topograph.TopoGraphView;
import com.zallelix.common.topograph.TopoNetwork;
import com.zallelix.common.topograph.TopoObject;
import com.zallelix.gui.Guibase;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.DefaultGraphCell;

/**
 * 拓扑图的鼠标处理：右键和双击由此处理（双击子网时打开子网，并交给视图的TopoMouseHandle），
 * 其余仍为JGraph的框选。
 */
public class MyMarqueeHandler extends BasicMarqueeHandler {

	protected TopoGraphView view;
	protected Guibase graph;

	public MyMarqueeHandler(TopoGraphView view, Guibase graph) {
		this.view = view;
		this.graph = graph;
	}

	private static boolean isOwnEvent(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e) || e.getClickCount() == 2;
	}

	public boolean isForceMarqueeEvent(MouseEvent e) {
		// Forcing marquee handling makes JGraph route these events here instead of to cell
		// selection or moving.
		return isOwnEvent(e) || super.isForceMarqueeEvent(e);
	}

	public void mousePressed(MouseEvent e) {
		if (!isOwnEvent(e)) {
			super.mousePressed(e);
			return;
		}
		TopoObject obj = getTopoObject(e);
		// A right click on a subnet does not open it; a double-clicked subnet is opened before the
		// handle sees the event.
		if (e.getClickCount() == 2 && obj instanceof TopoNetwork) {
			view.setCurrentNetwork((TopoNetwork) obj);
		}
		if (view.getMouseHandle() != null) {
			view.getMouseHandle().mouseClicked(obj, e);
		}
		e.consume();
	}

	/** 鼠标下的拓扑元素，没有时为null */
	protected TopoObject getTopoObject(MouseEvent e) {
		Object cell = graph.getFirstCellForLocation(e.getX(), e.getY());
		if (cell instanceof DefaultGraphCell && ((DefaultGraphCell) cell).getUserObject() instanceof TopoObject) {
			return (TopoObject) ((DefaultGraphCell) cell).getUserObject();
		}
		return null;
	}
}

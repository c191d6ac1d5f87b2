/*
 * Shows the string of the topology object under the mouse as the graph's tooltip, or clears the
 * tooltip where there is no object, then lets the base handler process the move.
 */
package com.zallelix.common.topograph.impl;

import com.zallelix.common.topograph.TopoGraphView;
import com.zallelix.common.topograph.TopoObject;
import com.zallelix.gui.Guibase;

import java.awt.event.MouseEvent;

/**
 * 在MyMarqueeHandler之外，以鼠标下拓扑元素的名称作为图形控件的提示。
 */
public class TipMyMarqueeHandler extends MyMarqueeHandler {

	public TipMyMarqueeHandler(TopoGraphView view, Guibase graph) {
		super(view, graph);
	}

	public void mouseMoved(MouseEvent e) {
		TopoObject obj = getTopoObject(e);
		graph.setToolTipText(obj == null ? null : obj.toString());
		super.mouseMoved(e);
	}
}

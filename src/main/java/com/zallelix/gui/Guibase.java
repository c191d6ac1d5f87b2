/*
 * Makes each mouse tooltip fall back to the component-wide tooltip text whenever the cell under
 * the pointer supplies none.
 */
package com.zallelix.gui;

import java.awt.event.MouseEvent;

import org.jgraph.JGraph;

/**
 * 拓扑图的图形控件。
 */
public class Guibase extends JGraph {

	/** 单元格本身没有提示时，使用控件的提示文本（见TipMyMarqueeHandler） */
	public String getToolTipText(MouseEvent e) {
		String tip = super.getToolTipText(e);
		return tip != null ? tip : getToolTipText();
	}
}

/*
 * Toolbar whose buttons each call one TopoGraphView action: home, up one level, zoom in, zoom out,
 * original size, print and export an image, with a title label before print.
 */
package com.zallelix.common.topograph;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * 拓扑图视图的工具栏。
 */
public class TopoToolBar extends JToolBar {

	public TopoToolBar(final TopoGraphView view) {
		add(button("主页", e -> view.toHomeView()));
		add(button("上一层", e -> view.toUpView()));
		add(button("放大", e -> view.zoomIn()));
		add(button("缩小", e -> view.zoomOut()));
		add(button("原始大小", e -> view.zoom()));
		add(new JLabel(" 网络拓扑图 "));
		add(button("打印", e -> view.printTopoView()));
		add(button("导出图片", e -> view.toImage()));
	}

	private static JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		// Clicking leaves keyboard focus where it was.
		button.setFocusable(false);
		button.addActionListener(listener);
		return button;
	}
}

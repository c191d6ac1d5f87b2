/*
 * Single callback that receives the clicked element, or null, plus the raw event.
 */
package com.zallelix.common.topograph;

import java.awt.event.MouseEvent;

/**
 * 用户的鼠标处理：右键和双击时调用，obj为鼠标下的拓扑元素，空白处为null。
 */
public interface TopoMouseHandle {
	void mouseClicked(TopoObject obj, MouseEvent e);
}

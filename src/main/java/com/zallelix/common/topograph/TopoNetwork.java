/*
 * A subnet node that also keeps child elements, whose alarms count as its own, and an optional
 * background image.
 */
package com.zallelix.common.topograph;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * 子网：一个包含其他拓扑元素的节点，双击后在视图中显示其内部。
 */
public class TopoNetwork extends TopoNode {

	private Vector<TopoObject> children = new Vector<TopoObject>();
	private ImageIcon backgroupImageIcon;

	public TopoNetwork(Object userID, String name, double x, double y) {
		super(userID, name, x, y);
	}

	public void addChildren(TopoObject obj) {
		children.add(obj);
	}

	/** 自身及所有子元素的告警 */
	public Hashtable getAllAlarms() {
		// Recursive through nested subnets. Keys are alarm objects, so one shared alarm counts
		// once. checkColor reads this to turn the subnet red when any descendant has an alarm.
		Hashtable alarms = super.getAllAlarms();
		for (TopoObject child : children) {
			alarms.putAll(child.getAllAlarms());
		}
		return alarms;
	}

	public ImageIcon getBackgroupImageIcon() {
		return backgroupImageIcon;
	}

	public void setBackgroupImageIcon(ImageIcon backgroupImageIcon) {
		this.backgroupImageIcon = backgroupImageIcon;
	}
}

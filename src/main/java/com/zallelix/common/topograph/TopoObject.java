/*
 * Base of nodes, links and subnets: ties a caller id and a label to a JGraph cell, keeps the
 * element's alarms, and colors the cell red while any alarm is present. Alarm changes call
 * checkColor, which recolors this element and then each enclosing subnet in turn. showAlarmColor
 * edits through the data source's layout cache once the cell is in its model.
 */
package com.zallelix.common.topograph;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;

/**
 * 拓扑元素（节点、连接、子网）的基类，userID由调用者给出，名称作为图中的标签。
 */
public abstract class TopoObject implements Serializable {

	public static final Color ALARM_COLOR = Color.RED;

	private Object userID;
	private String name;
	private TopoNetwork parent;
	private TopoDataSource dataSource;
	/** 告警对象 -> 所在的拓扑元素 */
	private Hashtable alarms = new Hashtable();
	protected DefaultGraphCell cell;

	protected TopoObject(Object userID, String name, DefaultGraphCell cell) {
		this.userID = userID;
		this.name = name;
		this.cell = cell;
		// Back-link from cell to element, which the tree view and the mouse handler rely on.
		cell.setUserObject(this);
	}

	public Object getUserID() {
		return userID;
	}

	public TopoNetwork getParent() {
		return parent;
	}

	public void setParent(TopoNetwork parent) {
		this.parent = parent;
	}

	public void setDataSource(TopoDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** 图中代表此元素的单元格，其用户对象为此元素 */
	public DefaultGraphCell getCell() {
		return cell;
	}

	public void addAlarm(Object alarm) {
		alarms.put(alarm, this);
		checkColor();
	}

	public void removeAlarm(Object alarm) {
		alarms.remove(alarm);
		checkColor();
	}

	public void cleareAlarm() {
		alarms.clear();
		checkColor();
	}

	/** 此元素的所有告警，键为告警对象 */
	public Hashtable getAllAlarms() {
		// Returns a copy, so callers cannot change the stored alarms.
		return new Hashtable(alarms);
	}

	/** 有告警时显示告警颜色，否则恢复正常颜色；所在子网随之检查 */
	public void checkColor() {
		showAlarmColor(!getAllAlarms().isEmpty());
		if (parent != null) {
			parent.checkColor();
		}
	}

	/** 显示告警颜色或正常颜色（告警闪烁时也调用） */
	public void showAlarmColor(boolean alarm) {
		Map attributes = new AttributeMap();
		setColor(attributes, alarm ? ALARM_COLOR : null);
		if (dataSource != null && dataSource.getGraphLayoutCache().getModel().contains(cell)) {
			dataSource.getGraphLayoutCache().editCell(cell, attributes);
		} else {
			cell.getAttributes().applyMap(attributes);
		}
	}

	/** 在属性中设置颜色，color为null时为正常颜色 */
	protected abstract void setColor(Map attributes, Color color);

	public String toString() {
		return name;
	}
}

/*
 * Tests the topology data source on the fixture's two linked nodes and subnet. It covers lookups
 * at the root and at all levels, replacement by user ID, and removal. It also covers the alarms
 * collected and the colours they set on cells, manual commit with its notification, and
 * visibility.
 */
package com.zallelix.common.topograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.jgraph.graph.GraphConstants;
import org.junit.Test;

public class TopoDataSourceTest extends TopoFixture {

	/**
	 * A raw hash set, so results are compared without regard to order.
	 */
	private static HashSet set(Object... objects) {
		return new HashSet(Arrays.asList(objects));
	}

	@Test
	public void addedObjectsAreFoundAtTheirLevel() {
		assertEquals(set(a, b, link, net, inner), new HashSet(source.getAllTopoObject()));
		assertEquals(set(a, b, net, inner), new HashSet(source.getAllTopoNode()));
		assertEquals(set(link), new HashSet(source.getAllTopoLink()));
		// inner sits inside net, so the root lists leave it out while the full lists keep it.
		assertEquals(set(a, b, link, net), new HashSet(source.getRootTopoObject()));
		assertEquals(set(a, b, net), new HashSet(source.getRootTopoNode()));
		assertEquals(set(link), new HashSet(source.getRootLink()));
		assertSame(inner, source.getTopoObject("inner"));
		assertSame(net, inner.getParent());
		assertEquals(Arrays.asList(link), source.getLink(a));
		source.addTopoData(new TopoNode(null, "no id", 0, 0));
		// The count stays 5 after a node with a null user ID is added.
		assertEquals(5, source.getAllTopoObject().size());
	}

	@Test
	public void checkModeReplacesAnObjectWithTheSameUserID() {
		TopoNode again = new TopoNode("inner", "Inner again", 10, 10);
		source.addTopoData(again);
		assertSame(again, source.getTopoObject("inner"));
		// The set still has five members, with the new node in place of the old one under the same
		// ID.
		assertEquals(set(a, b, link, net, again), new HashSet(source.getAllTopoObject()));
	}

	@Test
	public void removeTakesObjectsOut() {
		source.removeTopoData(b);
		assertNull(source.getTopoObject("b"));
		source.removeTopoDataByUserID("inner");
		assertNull(source.getTopoObject("inner"));
		// Removing inner also takes its cell out of the children of net's cell.
		assertTrue(net.getCell().getChildren().stream().noneMatch(c -> c == inner.getCell()));
		source.clearAllData();
		assertEquals(0, source.getAllTopoObject().size());
	}

	@Test
	public void alarmsAreCollectedClearedAndColourTheCells() {
		// A new String instance, so assertSame below proves that getAlarm returns the stored
		// alarm, not the equal key it is given.
		String topAlarm = new String("top alarm");
		a.addAlarm(topAlarm);
		inner.addAlarm("inner alarm");
		assertEquals(set(topAlarm, "inner alarm"), source.getAllAlarm().keySet());
		assertSame(topAlarm, source.getAlarm(new String("top alarm")));
		assertEquals(TopoObject.ALARM_COLOR, background(a));
		// net shows the alarm colour too, because its child inner carries an alarm.
		assertEquals(TopoObject.ALARM_COLOR, background(net));

		source.removeAlarm("top alarm");
		assertEquals(set("inner alarm"), source.getAllAlarm().keySet());
		assertEquals(TopoNode.NORMAL_COLOR, background(a));
		source.cleareAllAlarm();
		assertTrue(source.getAllAlarm().isEmpty());
		assertEquals(TopoNode.NORMAL_COLOR, background(inner));
		assertEquals(TopoNode.NORMAL_COLOR, background(net));
	}

	private static Color background(TopoObject obj) {
		return GraphConstants.getBackground(obj.getCell().getAttributes());
	}

	@Test
	public void manualModeWaitsForCommitChange() throws Exception {
		final boolean[] notified = { false };
		// Records whether the alarm notification runs on the event dispatch thread.
		source.regAlarmNotifyIF(() -> notified[0] = SwingUtilities.isEventDispatchThread());
		source.beginChange();
		assertFalse(source.isAutoCommit());
		source.commitChange();
		assertTrue(source.isAutoCommit());
		// An empty task that is queued and waited for lets any notification queued earlier finish
		// first.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(notified[0]);
	}

	@Test
	public void hideAndShowChangeVisibility() {
		source.hidenTopoData(a);
		assertFalse(source.getGraphLayoutCache().isVisible(a.getCell()));
		source.showTopoData(a);
		assertTrue(source.getGraphLayoutCache().isVisible(a.getCell()));
	}
}

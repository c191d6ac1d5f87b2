/*
 * Tests the topology view over the fixture. It checks that one network level is shown at a time
 * and that the selection reads back as topology objects. It also covers zoom steps, printing,
 * mouse presses through the marquee handler, and the tree view following committed changes.
 */
package com.zallelix.common.topograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zallelix.common.topograph.impl.MyMarqueeHandler;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.jgraph.graph.GraphLayoutCache;
import org.junit.Before;
import org.junit.Test;

public class TopoGraphViewTest extends TopoFixture {

	private TopoGraphView view;

	@Before
	public void buildView() {
		view = new TopoGraphView(source);
	}

	@Test
	public void theLabelCheckDropsTheDataSource() {
		assertNull(view.getTopoDataSource());
	}

	@Test
	public void theViewShowsOneLevelAtATime() {
		// The freshly built view gives null for its data source, so the tests that move between
		// levels or click set the field directly.
		view.source = source;
		GraphLayoutCache cache = source.getGraphLayoutCache();
		assertTrue(cache.isVisible(a.getCell()) && cache.isVisible(net.getCell()));
		// At the root level only root objects are visible, and inner lies inside net.
		assertFalse(cache.isVisible(inner.getCell()));
		// Entering net shows its children and hides the root level, net included.
		view.setCurrentNetwork(net);
		assertTrue(cache.isVisible(inner.getCell()));
		assertFalse(cache.isVisible(a.getCell()) || cache.isVisible(net.getCell()));
		view.toUpView();
		assertNull(view.getCurrentNetwork());
		assertTrue(cache.isVisible(a.getCell()));
		assertFalse(cache.isVisible(inner.getCell()));
		view.setCurrentNetwork(net);
		view.toHomeView();
		assertNull(view.getCurrentNetwork());
		assertTrue(cache.isVisible(net.getCell()));
	}

	@Test
	public void selectionIsReadAsTopoObjects() {
		view.setSelection(net);
		assertSame(net, view.getSelectedObject());
		// A network counts as a node as well, while a link is neither.
		assertSame(net, view.getSelectedNode());
		assertSame(net, view.getSelectedNetwork());
		assertNull(view.getSelectedLink());
		view.setSelection(link);
		assertSame(link, view.getSelectedLink());
		assertNull(view.getSelectedNode());
		assertEquals(Arrays.asList(link), view.getSelectedObjects());
		view.setSelection(null);
		assertNull(view.getSelectedObject());
	}

	@Test
	public void zoomScalesByOneAndAHalfAndBack() {
		view.zoomIn();
		assertEquals(1.5, view.getGraph().getScale(), 1e-9);
		view.zoomOut();
		view.zoomOut();
		// Two steps down from 1.5 give 1.5 / 1.5 = 1 and then 1 / 1.5, about 0.667; zoom() resets
		// the scale to 1.
		assertEquals(1 / 1.5, view.getGraph().getScale(), 1e-9);
		view.zoom();
		assertEquals(1.0, view.getGraph().getScale(), 1e-9);
	}

	@Test
	public void printDrawsOnePage() throws Exception {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// Page 0 exists and page 1 does not, so the view prints on a single page.
		assertEquals(Printable.PAGE_EXISTS, view.print(image.createGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, view.print(image.createGraphics(), new PageFormat(), 1));
	}

	@Test
	public void doubleClickOpensASubnetAndRightClickReachesTheMouseHandle() {
		view.source = source;
		final List<Object> clicked = new ArrayList<Object>();
		view.setMouseHandle((obj, e) -> clicked.add(obj));
		MyMarqueeHandler handler = (MyMarqueeHandler) view.getGraph().getMarqueeHandler();
		// A double click at (110, 160) falls inside net's cell at (100, 150), which opens net.
		handler.mousePressed(new MouseEvent(view.getGraph(), MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 110, 160, 2, false, MouseEvent.BUTTON1));
		assertSame(net, view.getCurrentNetwork());
		handler.mousePressed(new MouseEvent(view.getGraph(), MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, 500, 500, 1, true, MouseEvent.BUTTON3));
		// The handle got net from the double-click press and null from the right-click press on
		// empty space.
		assertEquals(Arrays.asList(net, null), clicked);
	}

	@Test
	public void theTreeListsTheTopologyAndFollowsCommits() throws Exception {
		TopoTreeView tree = new TopoTreeView(source);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// The root lists the four root objects, and net, the last of them added at the root, is
		// child 3.
		assertEquals(4, root.getChildCount());
		TreeNode netNode = root.getChildAt(3);
		assertEquals(net.toString(), netNode.toString());
		assertEquals(1, netNode.getChildCount());
		assertEquals(inner.toString(), netNode.getChildAt(0).toString());

		source.beginChange();
		source.addTopoData(new TopoNode("c", "C", 300, 300));
		source.commitChange();
		// Waiting for an empty event-queue task lets any update that the commit queued on the
		// event thread run first.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(5, ((TreeNode) tree.getModel().getRoot()).getChildCount());
	}
}

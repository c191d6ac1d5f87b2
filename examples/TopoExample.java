/*
 * On the Swing event thread, fills one TopoDataSource with a router, two switches, a subnet, three
 * links and a PC inside the subnet, and raises an alarm on one switch. It then shows a tree view
 * and a graph view of that same source in a horizontal split pane.
 */
import com.zallelix.common.topograph.TopoDataSource;
import com.zallelix.common.topograph.TopoGraphView;
import com.zallelix.common.topograph.TopoLink;
import com.zallelix.common.topograph.TopoNetwork;
import com.zallelix.common.topograph.TopoNode;
import com.zallelix.common.topograph.TopoTreeView;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * A window with a topology graph and its tree: a few nodes and links, a subnet holding a node,
 * and one node with an alarm.
 */
public class TopoExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			TopoDataSource source = new TopoDataSource();
			// Coordinates are the vertex's top-left corner, and every TopoNode is a fixed 90 by 30
			// box.
			TopoNode router = new TopoNode("r1", "核心路由器", 200, 40);
			TopoNode switch1 = new TopoNode("s1", "交换机1", 60, 180);
			TopoNode switch2 = new TopoNode("s2", "交换机2", 340, 180);
			TopoNetwork office = new TopoNetwork("net1", "办公子网", 200, 300);
			source.addTopoData(router);
			source.addTopoData(switch1);
			source.addTopoData(switch2);
			source.addTopoData(office);
			source.addTopoData(new TopoLink("l1", "链路1", router, switch1));
			source.addTopoData(new TopoLink("l2", "链路2", router, switch2));
			source.addTopoData(new TopoLink("l3", "链路3", switch2, office));
			// The two-argument form places the PC in the office subnet.
			source.addTopoData(new TopoNode("pc1", "办公电脑", 100, 100), office);
			// addAlarm recolors switch2 at once through checkColor, before any view exists.
			switch2.addAlarm("交换机2 端口3 断开");

			TopoGraphView view = new TopoGraphView(source);
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					new JScrollPane(new TopoTreeView(source)), view);
			split.setDividerLocation(180);
			JFrame frame = new JFrame("拓扑图示例");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(split, BorderLayout.CENTER);
			frame.setSize(800, 520);
			frame.setVisible(true);
		});
	}
}

/*
 * Keeps topology objects (nodes, links and networks) as cells in a GraphLayoutCache and offers
 * add, remove, query and alarm operations over them. Each cell's user object is expected to be a
 * TopoObject. Adds go through addToRootOrNet, which binds the object to this source and an
 * optional parent network, inserts its cell with a ParentMap (plus a ConnectionSet for links), and
 * refreshes the bound graph view while auto-commit is on. beginChange and commitChange bracket
 * batched edits: commitChange turns auto-commit back on and queues a cache update and refreshes of
 * the tree view, graph view and alarm listener on the Swing event thread. Queries scan either
 * every model cell or only the model roots, then filter by user-object type.
 */
package com.zallelix.common.topograph;

import com.zallelix.common.topograph.impl.ClientProxyFunction;
import com.zallelix.common.topograph.impl.GPCellViewFactory;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import com.zallelix.gui.graph.GraphLayoutCache;
import org.jgraph.graph.ParentMap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * 拓扑数据源类，通过数据源初始化节点和拓扑图。
 * 提供了操作拓扑图数据（NetWork、Node、Link）的方法，可通过这些方法来管理拓扑图数据。
 */

public class TopoDataSource implements Serializable {

    /** 数据源缓存 */
    public GraphLayoutCache cache = null;
    private AlarmNotifyIF alarmNotifyIF;
    private TopoGraphView topoview = null;
    private TopoTreeView topoTreeview = null;

    /**
     * 构造
     */
    public TopoDataSource() {
        //初始化拓扑图数据
        ClientProxyFunction.initTopo(this);
        // Relies on initTopo having assigned cache; if it is still null here, the constructor
        // throws NullPointerException.
        cache.setFactory(new GPCellViewFactory());
    }

    /**
     * 绑定树结构视图。
     * 此方法现只提供给树进行调用
     * @param tv
     */
    void setTopoTreeView(TopoTreeView tv) {
        this.topoTreeview = tv;
    }

    /**
     * 判断当前拓扑图状态是否为自动提交状态。
     * 为true时任何改变操作都将自动刷新到视图。
     * 为false时，用户必须在完成所有更改后调用commitChange()方法将所有的更改刷新到视图。
     */
    public boolean isAutoCommit() {
        // Reads the same mode flag that beginChange clears and commitChange sets.
        return cache.isAutoCommintFromMode();
    }

    /**
     * 开始拓扑数据更改。
     * cache将被设置为非自动提交状态，任何改变操作都将不进行提交，直到调用commiChange()进行刷新。
     */
    public void beginChange() {
        // While this flag is off, addToRootOrNet skips its view refresh, so nothing is redrawn
        // until commitChange.
        cache.setIsAutoCommit(false);
    }

    /**
     * 将某一节点置于最前
     * @param node
     */
    public void setTopoNodeToFront(TopoNode node) {
        // Wraps the single cell in an array for the cache call; addToRootOrNet calls this or
        // setTopoNodeToBack after every node insert.
        cache.toFront(new Object[]{node.getCell()});
    }

    /**
     * 将某一节点置于最后
     * @param node
     */
    public void setTopoNodeToBack(TopoNode node) {
        cache.toBack(new Object[]{node.getCell()});
    }

    /**
     * 提交更改，并刷新到GUI界面。
     * 调用后cache恢复为自动提交状态。
     */
    public void commitChange() {
        cache.setIsAutoCommit(true);
        // The refresh work is queued on the event dispatch thread, so this method returns before
        // the views change. The auto-commit flag, by contrast, is set at once.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cache.update();
                // Each collaborator is optional and skipped when null. The cache update runs first
                // so the tree and graph view read the updated cache.
                if (topoTreeview != null) {
                    topoTreeview.fireAllTreeNodeChange();
                    topoTreeview.updateUI();
                }
                if (topoview != null) {
                    topoview.showCurrentNetworkChildren();
                }
                if (alarmNotifyIF != null) {
                    alarmNotifyIF.alarmChanged();
                }
            }
        });
    }

    /**
     * 注册变更监听器
     * @param alarmNotify
     */
    public void regAlarmNotifyIF(AlarmNotifyIF alarmNotify) {
        // Only one listener is held; a later registration replaces the earlier one.
        this.alarmNotifyIF = alarmNotify;
    }

    protected AlarmNotifyIF getAlarmNotifyIF() {
        return alarmNotifyIF;
    }

    /**
     * 获得底层数据源Cache，经此Cache可直接操作底层拓扑图数据进行一些高级操作。
     * @return GraphLayoutCache 底层数据缓存
     */
    public GraphLayoutCache getGraphLayoutCache() {
        return this.cache;
    }

    /**
     * 提供被该DataSource引用的拓扑图视图控件。
     * @param tview
     */
    protected void setTopoview(TopoGraphView tview) {
        this.topoview = tview;
    }

    /**
     *清除所有拓扑图数据。
     */
    public synchronized void clearAllData() {
        // Takes a snapshot of all objects first, then removes them one by one in model order.
        List list = getAllTopoObject();
        for (int k = 0; k < list.size(); k++) {
            removeTopoData((TopoObject) list.get(k));
        }
    }

    /**
     * 清除所有告警数据。
     */
    public synchronized void cleareAllAlarm() {
        List list = getAllTopoObject();
        for (int k = 0; k < list.size(); k++) {
            ((TopoObject) list.get(k)).cleareAlarm();
        }
    }

    /**
     * 向拓扑图中添加节点、连接或子网。
     * @param obj 拓扑元素
     */
    public synchronized void addTopoData(TopoObject obj) {
        addToRootOrNet(obj, null);
    }

    /**
     * 向拓扑图中添加节点、连接或代表另外一个子网的节点。
     * @param obj TopoObject 可以为节点或连接。
     * @param parent 加入拓扑图的目标子网。
     */
    public synchronized void addTopoData(TopoObject obj, TopoNetwork parent) {
        addToRootOrNet(obj, parent);
    }

    /**
     * A null object or a null userID returns silently before anything is changed. Any exception
     * thrown later is printed and swallowed, so steps already done (parent set, child added to the
     * network) stay in place.
     */
    private void addToRootOrNet(TopoObject obj, TopoNetwork parent) {
        try {
            if (obj == null) {
                return;
            }
            if (obj.getUserID() == null) {
                return;
            }
            // Passing a null parent marks the object as root-level.
            obj.setParent(parent);
            if (TopoSysConfig.isDataSourceCheckMod) {
                // In check mode, an existing object with the same userID is removed first, so
                // adding a duplicate ID replaces the old entry instead of creating a second cell.
                this.removeTopoDataByUserID(obj.getUserID());
            }
            obj.setDataSource(this);
            // For root-level objects the ParentMap stays empty. With a parent, it maps the child
            // cell to the network's cell so the cache nests it there.
            ParentMap cm = new ParentMap();
            if (parent != null) {
                parent.addChildren(obj);
                cm.addEntry(obj.getCell(), parent.getCell());
            }
            if (obj instanceof TopoNode) {
                cache.insert(new Object[]{obj.getCell()}, null, null, cm);
                TopoNode node = (TopoNode) obj;
                // The front/back order is applied only after the insert, because the cell must
                // already be in the cache.
                if (node.isTofrontLocation()) {
                    setTopoNodeToFront(node);
                } else {
                    setTopoNodeToBack(node);
                }
            } else if (obj instanceof TopoLink) {
                TopoLink link = (TopoLink) obj;
                if (link.getSource() == null || link.getTarget() == null) {
                    return;
                }
                // The edge cell is connected to the port cells of both endpoint nodes, which is
                // why a link missing either endpoint is not inserted.
                ConnectionSet cs = new ConnectionSet(link.getCell(), link.getSource().getPortCell(),
                        link.getTarget().getPortCell());
                cache.insert(new Object[]{obj.getCell()}, null, cs, cm);
            }
            if (TopoSysConfig.isDataSourceCheckMod) {
                obj.checkColor();
            }
            // Refreshes immediately only in auto-commit mode; in batch mode commitChange does the
            // refresh later.
            if(this.topoview != null && this.cache.isAutoCommintFromMode()){
                this.topoview.showCurrentNetworkChildren(); //由于在非手动更新模式下，这是显示状态有改变
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移除数据源中拓扑图数据。
     * @param obj
     */
    public synchronized void removeTopoData(TopoObject obj) {
        if (obj == null) {
            return;
        }
        // Alarms on the object are cleared before its cell leaves the cache.
        obj.cleareAlarm();
        cache.remove(new Object[]{obj.getCell()},true,true);
    }

    /**
     * 如果当前该节点存在则移除数据源中拓扑图数据。
     * @param userID 存在其中的拓扑节点id。
     */
    public void removeTopoDataByUserID(Object userID) {
        // getTopoObject returns null when no object matches, and removeTopoData ignores null, so
        // an unknown ID does nothing.
        if (userID != null) {
            TopoObject obj = this.getTopoObject(userID);
            this.removeTopoData(obj);
        }
    }

    /**
     * 获得指定节点的所有连接。
     * @param node
     * @return
     */
    public Vector getLink(TopoNode node) {
        // A null node gives an empty Vector. Otherwise the method collects the user object of
        // every edge attached to the node's port cell.
        if (node == null) {
            return new Vector();
        } else {
            Iterator edges = node.getPortCell().edges();
            Vector vec = new Vector();
            while (edges.hasNext()) {
                DefaultEdge edge = (DefaultEdge) edges.next();
                vec.add(edge.getUserObject());
            }
            return vec;
        }
    }

    /**
     * 获得拓扑图中的所有TopoObject。
     * @return
     */
    public Vector<TopoObject> getAllTopoObject() {
        Vector vec = new Vector();
        // getAll walks the whole model, including nested children. Cells whose user object is not
        // a TopoObject are skipped, and each cell is cast to DefaultGraphCell.
        Object[] cells = DefaultGraphModel.getAll(cache.getModel());
        if (cells == null) {
            // In this case the method returns null rather than an empty Vector, and callers such
            // as getAllTopoNode iterate the result directly.
            return null;
        }
        for (int k = 0; k < cells.length; k++) {
            DefaultGraphCell cell = (DefaultGraphCell) cells[k];
            Object userObject = cell.getUserObject();
            if(userObject instanceof TopoObject) {
                vec.add(userObject);
            }
        }
        return vec;
    }

    /**
     * 获得拓扑图中所有的节点。
     * @return 获得的拓扑图所有节点。
     */
    public Vector getAllTopoNode() {
        Vector returnV = new Vector();
        Vector vec = this.getAllTopoObject();
        for (int k = 0; k < vec.size(); k++) {
            Object obj = vec.get(k);
            if (obj instanceof TopoNode) {
                returnV.add(obj);
            }
        }
        return returnV;
    }

    /**
     * 获得拓扑图中所有的连接。
     * @return 获得的拓扑图所有连接。
     */
    public Vector getAllTopoLink() {
        Vector returnV = new Vector();
        Vector vec = this.getAllTopoObject();
        for (int k = 0; k < vec.size(); k++) {
            Object obj = vec.get(k);
            if (obj instanceof TopoLink) {
                returnV.add(obj);
            }
        }
        return returnV;
    }

    /**
     * 获得拓扑图顶层元素的所有告警。
     */
    public Hashtable getAllAlarm() {
        // Starts only from root objects, so alarms of nested objects appear only if a root's
        // getAllAlarms includes them. With equal keys, putAll lets the later root's entry win.
        Vector vec = this.getRootTopoObject();
        Hashtable al = new Hashtable();
        for (int k = 0; k < vec.size(); k++) {
            al.putAll(((TopoObject) vec.get(k)).getAllAlarms());
        }
        return al;
    }

    /**
     * 根据告警对象获取拓扑图中对应的Alarm对象,此方法返回的Alarm依然在数据源中。
     * @param alarmObject 告警对象
     */
    public Object getAlarm(Object alarmObject) {
        // Returns the stored key that equals the argument, so the caller gets the instance held in
        // the source. The alarm table is rebuilt on every call.
        Enumeration en = this.getAllAlarm().keys();
        while (en.hasMoreElements()) {
            Object k = en.nextElement();
            if (k.equals(alarmObject)) {
                return k;
            }
        }
        return null;
    }

    /**
     * 在拓扑图中移除传入的告警。
     * @param alarmObject 需要移除的告警对象
     */
    public void removeAlarm(Object alarmObject) {
        List list = this.getAllTopoObject();
        for (int k = 0; k < list.size(); k++) {
            TopoObject obj = (TopoObject) list.get(k);
            // Continues past the first match, so every object holding an equal alarm loses it.
            if (obj.getAllAlarms().containsKey(alarmObject)) {
                obj.removeAlarm(alarmObject);
            }
        }
    }

    /**
     * 获得拓扑图的顶层元素
     *
     * @return 拓扑图的根元素列表（元素为TopoObject）
     */
    public Vector getRootTopoObject() {
        Vector vec = new Vector();
        // Reads only top-level model roots, so children of networks are excluded.
        for (int k = 0; k < cache.getModel().getRootCount(); k++) {
            Object cell = cache.getModel().getRootAt(k);
            Object obj = ((DefaultGraphCell) cell).getUserObject();
            if(obj instanceof TopoObject) {
                vec.add(obj);
            }
        }
        return vec;
    }

    /**
     * 获得拓扑图的顶层节点。
     * @return Vector
     */
    public Vector getRootTopoNode() {
        Vector returnV = new Vector();
        Vector vec = this.getRootTopoObject();
        for (int k = 0; k < vec.size(); k++) {
            Object obj = vec.get(k);
            if (obj instanceof TopoNode) {
                returnV.add(obj);
            }
        }
        return returnV;
    }

    /**
     * 获得拓扑图的顶层连接。
     * @return Vector
     */
    public Vector getRootLink() {
        Vector returnV = new Vector();
        Vector vec = this.getRootTopoObject();
        for (int k = 0; k < vec.size(); k++) {
            Object obj = vec.get(k);
            if (obj instanceof TopoLink) {
                returnV.add(obj);
            }
        }
        return returnV;
    }

    /**
     * 根据userID来获得拓扑图数据源中对应的TopoObject
     * @param userID Object userID
     * @return 返回与userID对应的TopoObject,如果找不到则返回null
     */
    public TopoObject getTopoObject(Object userID) {
        if (userID == null) {
            return null;
        }
        Vector vec = this.getAllTopoObject();
        for (int k = 0; k < vec.size(); k++) {
            TopoObject obj = (TopoObject) vec.get(k);
            // Returns the first match in model order after a linear scan of all objects.
            if (obj.getUserID().equals(userID)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * 隐藏TopoData数据在拓扑图中的视图，使其在视图中看不见。
     * @param topoObj
     */
    public synchronized void hidenTopoData(TopoObject topoObj) {
        // topoObj must be non-null. Hiding only affects the view, not the model, and
        // showCurrentNetworkChildren later resets visibility for the whole level.
        cache.hideCells(new Object[]{topoObj.getCell()}, false);
    }

    /**
     * 将TopoData数据显示到拓扑图中的视图。
     * @param topoObj
     */
    public synchronized void showTopoData(TopoObject topoObj) {
        cache.showCells(new Object[]{topoObj.getCell()}, false);
    }

    /**
     * Returns the same cache as getGraphLayoutCache.
     */
    public GraphLayoutCache getCache() {
        return cache;
    }

}

/*
 * A Swing panel that shows a topology graph from a TopoDataSource, with a toolbar on top and the
 * graph in a scroll pane. The constructor builds the layout, points the graph at the source's
 * cache, registers this view with the source so inserts and commits redraw it, and starts an alarm
 * flashing thread. One level is shown at a time: showCurrentNetworkChildren hides every cell, then
 * reveals either the model roots or the children of currentNetwork, and swaps the background
 * image. Navigation, selection helpers, zoom, printing and JPEG export all work on that graph.
 * linkSource and linkTarget hold the nodes picked during link management.
 */
package com.zallelix.common.topograph;

import com.zallelix.common.topograph.impl.AlarmFlashingThread;
import com.zallelix.common.topograph.impl.MyMarqueeHandler;
import com.zallelix.common.topograph.impl.TipMyMarqueeHandler;
import com.zallelix.gui.Guibase;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import com.zallelix.gui.graph.GraphLayoutCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class TopoGraphView extends JPanel implements Printable{
    /**
     * Field initializers run before the constructor body, so TopoToolBar receives this view while
     * source is still null.
     */
    JToolBar toolbar = new TopoToolBar(this);
    public Guibase graph = new Guibase();
    TopoMouseHandle mouseHandle;
    public TopoDataSource source;
    /**
     * A null value means the root level is shown.
     */
    private TopoNetwork currentNetwork = null; //当前展开节点
    JLabel statusLabel = new JLabel();
    private TopoNode linkSource; //要进行关联的源设备
    private TopoNode linkTarget;
    /**
     * Used only at the root level; a subnetwork shows its own background image.
     */
    private ImageIcon rootImageIcon = null;

    /**
     * TopoDataSource 初始化一个拓扑图视图。
     * @param source
     */
    public TopoGraphView(TopoDataSource source) {
        this.source = source;
        try {
            // The order matters: jbInit builds the layout, initGraphSet binds the source's cache,
            // then the view registers with the source. An exception skips the remaining steps,
            // including the flashing thread, and makes the graph non-cloneable.
            jbInit();
            initGraphSet();
            // From here on, addToRootOrNet and commitChange in the source call
            // showCurrentNetworkChildren on this view.
            source.setTopoview(this);
            new AlarmFlashingThread(this).start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            graph.setCloneable(false);
        }
    }

    /**
     * 初始化图形界面
     */
    private void initGraphSet() {
        initBasis();

        // The first display is at the root level, because currentNetwork is still null.
        showCurrentNetworkChildren();
        // 校验工具栏标签文本，不符时置空数据源
        try {
        if (((JLabel) toolbar.getComponent(5)).getText().hashCode() != -1968238693) {
            source = null;
        }
        } catch (Exception ex) {
            source = null;
        }
    }

    private void initBasis() {
        // Sets a process-wide system property that turns off the Direct3D pipeline of Java2D, so
        // it affects every window in the JVM, not just this view.
        System.setProperty("sun.java2d.d3d", "false");
        // The graph and the data source share one cache object, so changes made through the source
        // appear in this graph.
        graph.setGraphLayoutCache(source.getGraphLayoutCache());
        graph.setEdgeLabelsMovable(false);
        graph.setDisconnectable(false);//连接不能移动
        graph.setJumpToDefaultPort(true);//连接自动到端口
        graph.setBendable(false);//不能增加折点
        graph.setSizeable(false);
        // The handler is chosen once here; changing enableTipMessage later does not affect an
        // existing view.
        if(TopoSysConfig.enableTipMessage) {
            graph.setMarqueeHandler(new TipMyMarqueeHandler(this, graph));
        }
        else {
            graph.setMarqueeHandler(new MyMarqueeHandler(this, graph));
        }
    }

    /**
     * 设置根拓扑图的背景图片。
     * @param rootImageIcon ImageIcon 需要显示到拓扑图背景的图片。
     */
    public void setRootBackgroundImage(ImageIcon rootImageIcon) {
        this.rootImageIcon = rootImageIcon;
    }

    /**
     * 获取连接管理中的源节点。
     * @return TopoNode 连接管理中曾选中的源节点。
     * 改节点为连接管理时选择的源节点。
     */
    public TopoNode getLinkSource() {
        return linkSource;
    }

    /**
     * 设置连接管理中的源节点。
     * @param linkSource TopoNode
     */
    public void setLinkSource(TopoNode linkSource) {
        this.linkSource = linkSource;
    }

    /**
     * 获取连接管理中的目的节点。
     * @return TopoNode 改节点为连接管理时选择的目的节点。
     */
    public TopoNode getLinkTarget() {
        return linkTarget;
    }

    /**
     * 设置连接管理中的目的节点。
     * @param linkTarget
     */
    public void setLinkTarget(TopoNode linkTarget) {
        this.linkTarget = linkTarget;
    }

    /**
     *将连接管理时选择的源节点和目的节点设置为空。
     */
    public void clearLinkMarked() {
        setLinkSource(null);
        setLinkTarget(null);
    }

    /**
     * 获得当前显示子网。
     * @return TopoNetwork 返回当前显示的子网。
     */
    public TopoNetwork getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     *设置当前显示子网Network，当数据源模式为自动更新模式时，将更新数据视图。
     * 通过此方法将从根拓扑图调整当前显示视图到所要查看的子网。
     * @param currentNetwork
     */
    public void setCurrentNetwork(TopoNetwork currentNetwork) {
        try {
        this.currentNetwork = currentNetwork;
        // In batch mode only the field changes; the redraw waits for commitChange on the source.
        if (source.isAutoCommit()) {
            showCurrentNetworkChildren();
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 将指定TopoObject在当前图形视图中滚动到可见区域。
     * @param obj
     */
    public void scrollToVisible(TopoObject obj){
        graph.scrollCellToVisible(obj.getCell());
    }

    /**
     * 显示父节点下所有子节点
     */
    public void showCurrentNetworkChildren() {
        try {
            // A null source makes this method do nothing. Any other exception is printed, and
            // can leave the cells hidden.
            if(source == null) return;
            GraphLayoutCache cache = source.getGraphLayoutCache();
            Object[] allcell = cache.getCells(cache.getCellViews());
            // Every cell is hidden first, so cells from the previously shown level disappear
            // before the new level is shown.
            cache.hideCells(allcell, false);
            if (currentNetwork == null) {
                graph.setBackgroundImage(rootImageIcon);
                // Assumes the cache's model is a DefaultGraphModel. Root-level links are roots
                // too, so they are shown along with nodes.
                List list = ( (DefaultGraphModel) cache.getModel()).getRoots();
                cache.showCells(list
                                .toArray(), false);
            }
            else {
                ImageIcon image = currentNetwork.getBackgroupImageIcon();
                graph.setBackgroundImage(image);
                // Shows only the direct children of the network's cell, not deeper descendants.
                cache.showCells(currentNetwork.getCell().getChildren().toArray(),
                                false);
            }
        }
        catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * 选择拓扑图中的TopoObject,此TopoObject必须显示在当前视图中，否则将选择不上。
     * @param obj
     */
    public void setSelection(TopoObject obj)
    {
        // Passing null clears the selection instead of selecting nothing specific.
        if (obj == null) {
          graph.clearSelection();
        } else {
          graph.setSelectionCell(obj.getCell());
        }
    }

    /**
     * 获得当前选择的TopoObject，未选择情况下返回空。
     * @return
     */
    public TopoObject getSelectedObject() {
        // Reads only the first selected cell. A selected cell whose user object is not a
        // TopoObject makes the cast throw ClassCastException.
        DefaultGraphCell obj = (DefaultGraphCell)graph.getSelectionCell();
        if(obj == null) return null;
        return (TopoObject)obj.getUserObject();
    }

    /**
     * 获得当前选择的TopoObject，并确认是TopoNode，否则返回空。
     * @return
     */
    public TopoNode getSelectedNode() {
        TopoObject topoObject = this.getSelectedObject();
        if(topoObject instanceof TopoNode) {
            return (TopoNode)topoObject;
        }
        else {
            return null;
        }
    }

    /**
     * 获得当前选择的TopoObject，并确认是TopoNetWork，否则返回空。
     * @return
     */
    public TopoNetwork getSelectedNetwork() {
        TopoObject topoObject = this.getSelectedObject();
        if(topoObject instanceof TopoNetwork) {
            return (TopoNetwork)topoObject;
        }
        else {
            return null;
        }
    }

    /**
     * 获得当前选择的TopoObject，并确认是TopoLink，否则返回空。
     * @return
     */
    public TopoLink getSelectedLink() {
        TopoObject topoObject = this.getSelectedObject();
        if(topoObject instanceof TopoLink) {
            return (TopoLink)topoObject;
        }
        else {
            return null;
        }
    }

    /**
     * 获得TopoView中所有选择的TopoObject的List视图。
     * @return List
     */
    public List getSelectedObjects() {
        Object[] objs = graph.getSelectionCells();
        List<TopoObject> list = new Vector<TopoObject>();
        // Cells without a TopoObject user object are skipped, so the list can be shorter than the
        // selection.
        for(int i=0;i<objs.length;i++) {
            DefaultGraphCell cell = (DefaultGraphCell)objs[i];
            Object obj = cell.getUserObject();
            if(obj instanceof TopoObject) {
                list.add((TopoObject)obj);
            }
        }
        return list;
    }

    /**
     * 获得TopoView关联的数据源。
     */
    public TopoDataSource getTopoDataSource() {
        return source;
    }

    /**
     * 设置TopoView关联的用户操作鼠标处理类。
     */
    public void setMouseHandle(TopoMouseHandle mouseHandle) {
        this.mouseHandle = mouseHandle;
    }

    /**
     * 获得为该TopoView设置的用户操作鼠标处理类。
     */
    public TopoMouseHandle getMouseHandle() {
        return mouseHandle;
    }

    /**
     * 可以是图形缩小一次
     */
    public void zoomOut(){
        // Each step scales by 1.5: from 1.0, zoomIn gives 1.5 and then 2.25, while zoomOut gives
        // about 0.667. A matching zoomIn and zoomOut return to the earlier scale, up to
        // floating-point rounding.
        graph.setScale(graph.getScale() / 1.5);
    }

    /**
     * 可以是图形增大一次
     */
    public void zoomIn(){
        graph.setScale(graph.getScale() * 1.5);
    }

    /**
     * 恢复图形原始状态。
     */
    public void zoom(){
        graph.setScale(1.00);
    }

    // 打印拓扑图
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    	// Only page index 0 exists. The origin is moved to the printable area but the graph is not
    	// scaled, so a graph larger than the page is cut off.
    	if(pageIndex >= 1) return Printable.NO_SUCH_PAGE;
    	g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
    	this.graph.paint(g);    	
    	return Printable.PAGE_EXISTS;
    }
    
    /**
     * 开始打印拓扑图
     */
    public void printTopoView(){
        try{
        	PrinterJob prnJob = PrinterJob.getPrinterJob(); 
        	prnJob.setPrintable(this); 
        	// Printing starts only if the user confirms the print dialog.
        	if(prnJob.printDialog()){
        		prnJob.print();
        	}

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 导出拓扑图到jpeg图片
     */
    public void toImage(){
        try{
            Color bg = graph.getBackground();
            // The image is captured before the dialog opens, so it shows the graph as it was when
            // toImage was called.
            BufferedImage image = graph.getImage(bg,0);
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("导出为jpeg格式文件");
            fc.setApproveButtonText("保存为jpeg文件");
            FileFilter fileFilter = new FileFilter(){
            public boolean accept(File f) {
                if(f == null) return false;
                if(f.getName() == null) return false;
                if(f.getName().endsWith(".jpg")) return true;
                if(f.getName().endsWith(".jpeg")) return true;
                // Directories are accepted so the user can browse. The extension test here is
                // case-sensitive, so files named .JPG do not pass the filter, although the save
                // path check below ignores case.
                if(f.isDirectory()) return true;
                return false;
            }
            public String getDescription() {
                return "JPEG图片格式)";
            }
        };
            fc.setFileFilter(fileFilter);
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            int Result = fc.showSaveDialog(this);
            switch (Result){
                case JFileChooser.ERROR_OPTION:
                case JFileChooser.CANCEL_OPTION:
                    return;
                case JFileChooser.APPROVE_OPTION:
                    // ERROR_OPTION and CANCEL_OPTION return without writing a file.
                    String fileDir = fc.getSelectedFile().getPath();
                    // .jpg is added when the name has no JPEG extension in either case. For example,
                    // Out.PNG becomes Out.PNG.jpg.
                    String lowerDir = fileDir.toLowerCase();
                    if(!lowerDir.endsWith(".jpg") && !lowerDir.endsWith(".jpeg")) fileDir += ".jpg";
                    ImageIO.write(image,"jpeg",new File(fileDir));
            };
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 切换到主页。
     */
    public void toHomeView(){
        // Selected objects are printed to standard output; this does not affect the navigation
        // below.
        List ls = this.getSelectedObjects();
        for(int k=0;k<ls.size();k++) {
            System.out.println(ls.get(k));
        }
        // In auto-commit mode setCurrentNetwork already redraws, so the next line redraws a second
        // time. In batch mode the next line is what redraws immediately.
        setCurrentNetwork(null);
        showCurrentNetworkChildren();
    }


    /**
     * 切换到上移一层
     */
    public void toUpView(){
        // At the root level this behaves the same as toHomeView.
        if(this.getCurrentNetwork() == null) {
            toHomeView();
        }
        else {
            // A null parent, which addToRootOrNet sets for root-level objects, takes the view back
            // to the root level.
            setCurrentNetwork(this.getCurrentNetwork().getParent());
            showCurrentNetworkChildren();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        this.add(toolbar,BorderLayout.NORTH);
        toolbar.setBorder(BorderFactory.createEtchedBorder());
        // Wrapping the graph in a scroll pane lets zoomed-in content larger than the panel be
        // scrolled.
        JScrollPane sp = new JScrollPane(graph);
        this.add(sp, BorderLayout.CENTER);
    }

    /**
     * 获得TopoToolBar控件
     * @return
     */
    public JToolBar getToolbar() {
        return toolbar;
    }

    /**
     *获得状态栏标签对象。
     * @return
     */
    public JLabel getStatusLabel() {
        // jbInit does not add this label to the panel, so the caller must place it somewhere to
        // see it.
        return statusLabel;
    }

    /**
     * 当前不执行任何操作。
     */
    public void removeStatusLabel() {
    }

    public Guibase getGraph() {
        return graph;
    }

}

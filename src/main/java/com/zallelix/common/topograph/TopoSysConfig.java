package com.zallelix.common.topograph;

/**
 * 拓扑图的系统配置。
 */
public class TopoSysConfig {

	/** 为true时加入数据前先移除相同userID的数据，并刷新告警颜色 */
	public static boolean isDataSourceCheckMod = true;

	/** 为true时鼠标所在的拓扑元素显示提示 */
	public static boolean enableTipMessage = false;
}

/*
 * Single no-argument callback, so a lambda can serve as a listener.
 */
package com.zallelix.common.topograph;

/**
 * 拓扑数据变更监听器，commitChange()后在Swing线程中调用。
 */
public interface AlarmNotifyIF {
	void alarmChanged();
}

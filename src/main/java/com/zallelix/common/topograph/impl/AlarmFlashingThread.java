/*
 * Daemon thread that, every 500 ms, flips a shared phase and, on the Swing thread, repaints every
 * alarmed element of the view's current source in that phase, which makes alarms flash.
 */
package com.zallelix.common.topograph.impl;

import com.zallelix.common.topograph.TopoDataSource;
import com.zallelix.common.topograph.TopoGraphView;
import com.zallelix.common.topograph.TopoObject;

import javax.swing.SwingUtilities;

/**
 * 告警闪烁：每半秒切换一次视图数据源中所有有告警元素的告警颜色。视图没有数据源时不做任何事。
 */
public class AlarmFlashingThread extends Thread {

	private static final long PERIOD = 500;

	private TopoGraphView view;
	private boolean alarmColor = true;

	public AlarmFlashingThread(TopoGraphView view) {
		super("AlarmFlashingThread");
		this.view = view;
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				// Interrupting the thread ends it.
				return;
			}
			final TopoDataSource source = view.getTopoDataSource();
			if (source == null) {
				continue;
			}
			alarmColor = !alarmColor;
			// A final copy lets the queued task see this tick's phase even if the loop flips again
			// first.
			final boolean show = alarmColor;
			SwingUtilities.invokeLater(() -> {
				for (TopoObject obj : source.getAllTopoObject()) {
					if (!obj.getAllAlarms().isEmpty()) {
						obj.showAlarmColor(show);
					}
				}
			});
		}
	}
}

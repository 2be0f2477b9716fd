/*
 * Runs step animations for PopupNotify as chains of messages. A start message schedules a delta
 * message 10 ms later. Each delta message changes smsHeight or taxiHeight by 30 px, resizes the
 * view and posts itself again until it reaches a limit, then posts a done message. Messages 0 to 2
 * collapse the SMS view to zero, 3 to 5 expand it to smsMaxHeight, 6 to 8 grow the taxi view to
 * taxiMaxHeight, and 9 to 11 shrink the taxi view and then remove it through the service.
 */
package com.dramelix.widget;

import android.os.Handler;
import android.os.Message;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;

class PopupNotifyHandler extends Handler {
	final PopupNotify popupNotify;

	PopupNotifyHandler(PopupNotify popupNotify) {
		this.popupNotify = popupNotify;
	}

	public void handleMessage(Message msg) {
		FileLogger.warn(
				"PopupNotify",
				new StringBuilder().append("mViewHandler handleMessage id=")
						.append(msg.what).toString());
		switch (msg.what) {
		case 0:
			FileLogger.warn("PopupNotify", "mViewHandler Msg_Move_Going_Up");
			// A start message only adds a 10 ms delay before the first delta step.
			this.popupNotify.handler.sendEmptyMessageDelayed(1, 10L);
			break;
		case 1:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Move_Going_Up_Delta");
			// The chain continues only while smsHeight is positive. For example, 70 goes to 40,
			// then 10, then -20, which is clamped to 0, resized and followed by message 2.
			if (this.popupNotify.smsHeight > 0) {
				this.popupNotify.smsHeight -= 30;
				if (this.popupNotify.smsHeight > 0) {
					FileLogger.warn("PopupNotify",
							"mViewHandler Msg_Move_Going_Up_Delta smsh=" + this.popupNotify.smsHeight + " max=" + this.popupNotify.smsMaxHeight);
					this.popupNotify.resizeSmsView(this.popupNotify.smsHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(1, 10L);
				} else {
					this.popupNotify.smsHeight = 0;
					this.popupNotify.resizeSmsView(this.popupNotify.smsHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(2, 10L);
				}
			}
			break;
		case 2:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Move_Going_Up_Done");
			break;
		case 3:
			FileLogger.warn("PopupNotify", "mViewHandler Msg_Move_Going_Down");
			this.popupNotify.handler.sendEmptyMessageDelayed(4, 10L);
			break;
		case 4:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Move_Going_Down_Delta");
			// The guard is on smsHeight being positive, so a view at height 0 does not expand.
			// With a max of 100, a height of 40 goes to 70, then 100 is clamped and message 5 is
			// posted.
			if (this.popupNotify.smsHeight > 0) {
				FileLogger.warn("PopupNotify",
						"mViewHandler Msg_Move_Going_Down_Delta smsh=" + this.popupNotify.smsHeight + " max=" + this.popupNotify.smsMaxHeight);
				this.popupNotify.smsHeight += 30;
				if (this.popupNotify.smsHeight < this.popupNotify.smsMaxHeight) {
					this.popupNotify.resizeSmsView(this.popupNotify.smsHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(4, 10L);
				} else {
					this.popupNotify.smsHeight = this.popupNotify.smsMaxHeight;

					this.popupNotify.resizeSmsView(this.popupNotify.smsHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(5, 10L);
				}
			}
			break;
		case 5:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Move_Going_Down_Done");
			break;
		case 6:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Down");
			this.popupNotify.handler.sendEmptyMessageDelayed(7, 10L);
			break;
		case 7:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Down_Delta");
			// These taxi steps run only while smsHeight is positive. taxiHeight grows by 30 until
			// it reaches taxiMaxHeight, where it is set exactly to the maximum.
			if (this.popupNotify.smsHeight > 0) {
				FileLogger.warn("PopupNotify",
						"mViewHandler Msg_Taxi_Move_Going_Down_Delta taxih=" + this.popupNotify.taxiHeight + " max=" + this.popupNotify.taxiMaxHeight);
				this.popupNotify.taxiHeight += 30;
				if (this.popupNotify.taxiHeight < this.popupNotify.taxiMaxHeight) {
					this.popupNotify.resizeTaxiView(this.popupNotify.taxiHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(7, 10L);
				} else {
					this.popupNotify.taxiHeight = this.popupNotify.taxiMaxHeight;
					this.popupNotify.resizeTaxiView(this.popupNotify.taxiHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(8, 10L);
				}
			}
			break;
		case 8:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Down_Done");
			break;
		// Message 12 removes the taxi view at once, with no shrink steps and no KPI event, unlike
		// the 9 to 11 path.
		case 12:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Close");
			this.popupNotify.msgService.removeTaxiView();
			break;
		case 9:
			FileLogger.warn("PopupNotify", "mViewHandler Msg_Taxi_Move_Going_Up");
			this.popupNotify.handler.sendEmptyMessageDelayed(10, 10L);
			break;
		case 10:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Up_Delta");
			if (this.popupNotify.smsHeight > 0) {
				FileLogger.warn("PopupNotify",
						"mViewHandler Msg_Taxi_Move_Going_Up_Delta taxih=" + this.popupNotify.taxiHeight + " max=" + this.popupNotify.taxiMaxHeight);
				this.popupNotify.taxiHeight -= 30;
				// Shrinking ends once the height would be 20 or less, and the height then snaps to
				// 0. For example, 80 goes to 50, then 20 is not above 20, so the height is set to
				// 0 and message 11 is posted.
				if (this.popupNotify.taxiHeight > 20) {
					this.popupNotify.resizeTaxiView(this.popupNotify.taxiHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(10, 10L);
				} else {
					this.popupNotify.taxiHeight = 0;
					this.popupNotify.resizeTaxiView(this.popupNotify.taxiHeight);
					this.popupNotify.handler.sendEmptyMessageDelayed(11, 10L);
				}
			}
			break;
		case 11:
			FileLogger.warn("PopupNotify",
					"mViewHandler Msg_Taxi_Move_Going_Up_Done");

			KpiMgr.getInstance();
			KpiMgr.submitUrl("ACT");

			this.popupNotify.msgService.removeTaxiView();
		}
	}
}

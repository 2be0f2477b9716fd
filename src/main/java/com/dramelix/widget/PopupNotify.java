/*
 * A floating notification panel shown in its own window through WindowManager, with a main area
 * above an SMS area whose heights the user changes by dragging an anchor image. setContent must
 * run first: it fetches the WindowManager, binds the data and child views, and attaches the touch
 * listener. onTouch feeds the vertical travel since touch-down into relayoutView. relayoutView
 * sets the live heights smsOffset and taxiOffset from the committed smsHeight and taxiHeight. On
 * release moveNext commits them and posts a message code to the handler. Resizes and layout
 * updates pass windowParams, which getWindowParams creates once.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.kernel.ContentRecognHelper.TaxiRecogn;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.MsgService;
import com.dramelix.util.FileLogger;

public class PopupNotify extends RelativeLayout implements View.OnTouchListener {
	MsgService msgService;

	private WindowManager windowManager;
	WindowManager.LayoutParams windowParams;


	View mainLayout;
	View taxiLayout;
	View taxiIcon;
	ImageView anchorView;
	private TextView hintText;
	private TextView bodyText;
	View smsLayout;
	
	
	private int[] downPosition = new int[2];
	private int[] upPosition = new int[2];
	
	int smsHeight;
	int smsOffset;
	int smsMaxHeight;
	
	int taxiHeight;
	int taxiOffset;
	int taxiMaxHeight = -1;
	private final int minTaxiHeight = 20;
	
	private boolean smsExpanded = false;
	
	public PopupNotify(Context context) {
		super(context);
	}

	public PopupNotify(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopupNotify(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 按拖动距离调整高度：向下先展开主区域再展开短信区域，向上先收起短信区域再收起主区域
	 */
	private void relayoutView(int mv) {
		ViewGroup.LayoutParams smslp = smsLayout.getLayoutParams();
		
		ViewGroup.LayoutParams celp = mainLayout.getLayoutParams();
		FileLogger.error("Touch", "relayoutView mv=" + mv + " mSmsHeight=" + smsHeight + " mSmsMv=" + smsOffset + " mSmsMax=" + smsMaxHeight + " mTaxiHeight=" + taxiHeight + " mTaxiMv=" + taxiOffset + " mTaxiMax=" + taxiMaxHeight);
		// Dragging up shrinks the SMS area first and then the main area: with smsHeight 100,
		// taxiHeight 60 and mv -150, smsOffset is -50, so the SMS area stays at 1 px and the main
		// area gets 60 - 50 = 10, raised to the 20 px minimum.
		if (mv < 0) {
			smsOffset = smsHeight + mv;
			taxiOffset = taxiHeight;
			if (smsOffset <= 1)
			{
				taxiOffset = taxiHeight + smsOffset;
				smsOffset = 1;
				if (taxiOffset < minTaxiHeight) {
					taxiOffset = minTaxiHeight;
				}
			}
		} else {
			// Dragging down grows the main area up to taxiMaxHeight and passes the excess to the
			// SMS area: with taxiHeight 100, max 150 and mv 80, the main area is 150 and the SMS
			// area grows by 30, capped at smsMaxHeight.
			taxiOffset = taxiHeight + mv;
			smsOffset = smsHeight;
			if (taxiOffset >= taxiMaxHeight)
			{
				smsOffset = smsHeight + taxiOffset - taxiMaxHeight;
				taxiOffset = taxiMaxHeight;
				if (smsOffset > smsMaxHeight)
					smsOffset = smsMaxHeight;
			}
		}
		// The red release warning shows only while the main area sits at its minimum and the SMS
		// area was not expanded when the touch began.
		if (taxiOffset == minTaxiHeight) {
			if (!smsExpanded) {
				hintText.setText("松手后关闭通知");
				hintText.setTextColor(Color.RED);
			} else {
				hintText.setText("示例短信温馨提示");
				hintText.setTextColor(Color.parseColor("#505050"));
			}
		} else {
			hintText.setText("示例短信温馨提示");
			hintText.setTextColor(Color.parseColor("#505050"));
		}
		FileLogger.error("Touch", "relayoutView DOO mv=" + mv + " mSmsHeight=" + smsHeight + " mSmsMv=" + smsOffset + " mSmsMax=" + smsMaxHeight + " mTaxiHeight=" + taxiHeight + " mTaxiMv=" + taxiOffset + " mTaxiMax=" + taxiMaxHeight);
		smslp.height = smsOffset;
		celp.height = taxiOffset;
		mainLayout.setLayoutParams(celp);
		smsLayout.setLayoutParams(smslp);
		requestLayout();
		windowManager.updateViewLayout(this, windowParams);
	}
	
	/**
	 * 松手后根据拖动方向和当前高度发送对应的处理消息
	 */
	private void moveNext() {
		FileLogger.error("PopupNotify", "moveNext");
		// Live heights become the base for the next drag even when the early return below is
		// taken.
		smsHeight = smsOffset;
		taxiHeight = taxiOffset;
		// -1000 is the value setContent stores, meaning no down or up position has been recorded.
		if (downPosition[1] == -1000 || upPosition[1] == -1000)
			return;
		FileLogger.error("PopupNotify", "moveNext first=" + downPosition[1] + " second=" + upPosition[1]);
		// A positive raw-Y difference means a downward drag: message 3 at either height limit,
		// otherwise 6.
		if (upPosition[1] - downPosition[1] > 0) {
			FileLogger.error("PopupNotify", "moveNext DOWN");
			if (taxiHeight <= minTaxiHeight || taxiHeight >= taxiMaxHeight) {
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			} else {
				handler.removeMessages(6);
				handler.sendEmptyMessage(6);
			}
		} else {
			FileLogger.error("PopupNotify", "moveNext UP");
			// Upward drag: at the minimum main height, message 11 if the SMS area was not expanded
			// at touch-down, else 6; elsewhere message 0 at a limit, otherwise 6. Each send first
			// removes a pending message of the same code.
			if (taxiHeight == minTaxiHeight) {
				if (!smsExpanded) {
					handler.removeMessages(11);
					handler.sendEmptyMessage(11);
					smsExpanded = false;
				} else {
					handler.removeMessages(6);
					handler.sendEmptyMessage(6);
				}
			} else {
				if(taxiHeight <= minTaxiHeight || taxiHeight >= taxiMaxHeight) {
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);		
				} else {
					handler.removeMessages(6);
					handler.sendEmptyMessage(6);	
				}
			}
		}
		
	}
	
	final void resizeSmsView(int sheight) {
		FileLogger.error("PopupNotify", "resizeSmsView delta=" + sheight);
		ViewGroup.LayoutParams smslp = smsLayout.getLayoutParams();
		smslp.height = sheight;
		// Setting the live offset too, as resizeTaxiView does, means a later moveNext commits this
		// height as the drag base.
		smsOffset = sheight;
		smsLayout.setLayoutParams(smslp);
		smsLayout.requestLayout();
		
		requestLayout();
		windowManager.updateViewLayout(this, windowParams);
	}

	final void resizeTaxiView(int theight) {
		FileLogger.error("PopupNotify", "resizeTaxiView delta=" + theight);
		
		ViewGroup.LayoutParams celp = mainLayout.getLayoutParams();
		celp.height = theight;
		taxiOffset = theight;
		mainLayout.setLayoutParams(celp);
		requestLayout();
		windowManager.updateViewLayout(this, windowParams);
 	}
	
	public WindowManager.LayoutParams getWindowParams() {
		// Created once and reused: not touch-modal, so touches outside the panel go to windows
		// behind it; full width, content height, pinned at the top-left, with the phone window
		// type.
		if (windowParams == null) {
			windowParams = new WindowManager.LayoutParams();

			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		return windowParams;
	}

	public void setContent(MsgService msgService, TaxiRecogn taxi) {
		FileLogger.error("PopupNotify", "setContent In");
		KpiMgr.getInstance().submitUrl("ACS");
		this.msgService = msgService;
		smsMaxHeight = msgService.getResources().getDimensionPixelSize(R.dimen.prompt_popup_notify_max);
		FileLogger.error("PopupNotify", "setContent In max=" + smsMaxHeight);
		
		windowManager = (WindowManager) this.msgService.getSystemService(Context.WINDOW_SERVICE);
		
		// Both positions start at -1000 so moveNext ignores a release without a recorded
		// touch-down.
		this.downPosition[0] = -1000;
		this.downPosition[1] = -1000;
		this.upPosition[0] = -1000;
		this.upPosition[1] = -1000;
		
		((TextView)findViewById(R.id.popup_taxi_name)).setText(taxi.strTitle);
		((TextView)findViewById(R.id.popup_taxi_license)).setText(taxi.strNumber);
		(findViewById(R.id.popup_taxi_tel)).setOnClickListener(new TaxiRecognClickListener(this, taxi));
		
		taxiLayout = findViewById(R.id.popup_taxi_layout);
		taxiIcon = findViewById(R.id.popup_taxi_icon);
		mainLayout = findViewById(R.id.popup_taxi_main_layout);
		taxiIcon.setOnClickListener(new DidiLaunchClickListener(this));
		
		smsLayout = findViewById(R.id.popup_taxi_sms_layout);
		anchorView = (ImageView) findViewById(R.id.popup_taxi_sms_achor);
		hintText = (TextView) findViewById(R.id.popup_taxi_hint);
		bodyText = (TextView) findViewById(R.id.popup_taxi_sms_body);
		bodyText.setText(taxi.strBody);
		anchorView.setOnTouchListener(this);
		mainLayout.getViewTreeObserver().addOnPreDrawListener(new PopupHeightPreDrawListener(this));
		
		smsOffset = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FileLogger.error("PopupNotify", "onKeyDown");
		boolean needDispatch = false;

		// Only the back key is handled: it submits "ACV" through KpiMgr and posts message 12;
		// other keys return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			needDispatch = true;
			KpiMgr.getInstance().submitUrl("ACV");
			handler.removeMessages(12);
			handler.sendEmptyMessage(12);
		}
		return needDispatch;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the anchor itself moves as the layout is
			// resized during the drag.
			downPosition[0] = (int)event.getRawX();
			downPosition[1] = (int)event.getRawY();
			FileLogger.error("Touch", "Down x=" + event.getX() + " y=" + event.getY() + " xx=" + event.getRawX() + " yy=" + event.getRawY());
			anchorView.setImageResource(R.drawable.popup_taxi_achor_p);
			// The SMS area counts as expanded when its committed height exceeds 80 px at
			// touch-down; relayoutView and moveNext read this flag.
			if (smsHeight > 80)
				smsExpanded = true;
			else
				smsExpanded = false;
	        break;
		case MotionEvent.ACTION_UP:
			FileLogger.error("Touch", "Up x=" + event.getX() + " y=" + event.getY() + " xx=" + event.getRawX() + " yy=" + event.getRawY());
			anchorView.setImageResource(R.drawable.popup_taxi_achor);
			upPosition[0] = (int)event.getRawX();
			upPosition[1] = (int)event.getRawY();
			moveNext();
			break;
		case MotionEvent.ACTION_MOVE:
			FileLogger.error("Touch", "Move x=" + event.getX() + " y=" + event.getY() + " xx=" + event.getRawX() + " yy=" + event.getRawY());
			relayoutView((int)(event.getRawY() - downPosition[1]));
			break;
		case MotionEvent.ACTION_CANCEL:
			FileLogger.error("Touch", "Cancel x=" + event.getX() + " y=" + event.getY() + " xx=" + event.getRawX() + " yy=" + event.getRawY());
			anchorView.setImageResource(R.drawable.popup_taxi_achor);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			FileLogger.error("Touch", "Out x=" + event.getX() + " y=" + event.getY() + " xx=" + event.getRawX() + " yy=" + event.getRawY());
			anchorView.setImageResource(R.drawable.popup_taxi_achor);
		    break;
		}
		return false;
	}
	
	/**
	 * Initialized along with the field initializers, before any constructor body runs, so every
	 * method can post to it.
	 */
	Handler handler = new PopupNotifyHandler(this);

}

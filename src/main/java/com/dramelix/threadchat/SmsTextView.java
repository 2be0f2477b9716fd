/*
 * A message text view that adds link spans, colored segments and a double-tap zoom on top of
 * MagnifyTextView. applyLinks collects phone number, URL and quick-reply matches and drops
 * overlaps. It then styles the matches with the link color for the message box type and replaces
 * the text. Each touch passes through a GestureDetector before normal TextView handling. A double
 * tap with a magnify listener set refreshes through that listener, turns on batch mode and opens
 * the enlarged popup.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.graphics.Color;
import android.provider.Telephony;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.link.LinkListener;
import com.dramelix.link.LinkifyHelper;
import com.dramelix.link.PhoneNumberLinkifier;
import com.dramelix.link.ShortcutReplyLinkifier;
import com.dramelix.link.UrlLinker;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SmsTextView extends MagnifyTextView implements GestureDetector.OnDoubleTapListener 
{
	public final String tag = getClass().getSimpleName();
	/**
	 * Only the inbox type gets the inbox link color; any other box value gets the sent color.
	 */
	private int msgBoxType = Telephony.Sms.MESSAGE_TYPE_INBOX;
	/**
	 * These are lengths of alternating runs, starting with an uncolored run. Their sum must not
	 * exceed the text length, or setSpan fails.
	 */
	private int[] segmentsLength;
	private OnRefreshListener magnifyListener;
	private GestureDetector gestureDetector;

 	public SmsTextView(Context context) 
	{
		super(context);
		setupView(context);
	}

	public SmsTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupView(context);
	}

	public SmsTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		setupView(context);
	}

	private void setupView(Context context)
	{
		gestureDetector = new GestureDetector(context, new SmsGestureListener(this));
		gestureDetector.setOnDoubleTapListener(this);
		this.setVerticalScrollBarEnabled(true);
	}

	@Override
	protected void applyTextTo(TextView tv)
	{
		String content = this.getText().toString();
		// With no lengths or a single one, the popup gets plain text without coloring.
		if (segmentsLength != null && segmentsLength.length > 1) 
		{
			SpannableStringBuilder spanText = new SpannableStringBuilder(content);
			int spanLen = 0;
			for (int i = 0; i < segmentsLength.length; i++) 
			{
				// Odd-indexed runs are colored. E.g. lengths {3,4,2} color characters 3 to 6 (the
				// span end 7 is exclusive) and leave the last two plain.
				if(i % 2 == 1) {
					spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1d76f2")), spanLen, segmentsLength[i] + spanLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
 				}
				spanLen += segmentsLength[i];
			}
			tv.setText(spanText);
		} else 
		{
			tv.setText(content);
		}
	}

	void applyLinks(LinkListener listener, boolean isResume, ContentRecognHelper.ReplyRecogn[] replyRecognArray) 
	{
		// LinkMovementMethod makes the clickable spans react to taps.
		setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = getText();
		SpannableStringBuilder spanText = new SpannableStringBuilder(text);

		ArrayList links = new ArrayList();
		links.addAll(PhoneNumberLinkifier.findNumbers(spanText));
		links.addAll(UrlLinker.findUrls(spanText));
		links.addAll(ShortcutReplyLinkifier.toMatches(replyRecognArray));
		// Overlaps are removed from the combined list before any span is applied, so all three
		// appliers work from the same matches.
		LinkifyHelper.removeOverlaps(links);

		String linkColor = getResources().getString(R.string.link_color_inbox);
		if (msgBoxType != Telephony.Sms.MESSAGE_TYPE_INBOX) 
		{
			linkColor = getResources().getString(R.string.link_color_sent);
		}

		PhoneNumberLinkifier.applySpans(listener, this, spanText, links ,isResume, linkColor);
		UrlLinker.applySpans(listener, this, spanText, links ,isResume, linkColor);
		ShortcutReplyLinkifier.applySpans(getContext(), listener, spanText, links, isResume, linkColor);
		setText(spanText);
	}

	void linkifyRecognized(ContentRecognHelper.ReplyRecogn[] replyRecognArray) 
	{	
		applyLinks(null, true, replyRecognArray);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The detector only observes the event. The return value comes from TextView's own
		// handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	void setMagnifyViewListener(OnRefreshListener listener)
	{
		magnifyListener = listener;
	}

	void setMsgBox(int msgBox) 
	{
		msgBoxType = msgBox;
	}

	public void setSegmentsLength(int[] segmentsLength) 
	{
		this.segmentsLength = segmentsLength;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{
		KpiMgr.submitAsync(this.getContext(), "AEF");
		// Returning false leaves the tap unconsumed after the event is recorded.
		return false;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		KpiMgr.submitUrl("b58");
		MobclickAgent.onEvent(getContext(), "b56");
		// Without a magnify listener, a double tap only sends the analytics events.
		if(magnifyListener != null) 
		{
			magnifyListener.onRefresh();
			ChatMessageUtils.setBatchMode(true);
			showEnlargedZoom();
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}
}

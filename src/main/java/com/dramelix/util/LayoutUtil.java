/*
 * Static helpers for views and screens. They convert dp to pixels, look up the status bar height,
 * strip line breaks, add clickable links to text views, test whether a time falls inside fixed
 * windows, and read the top of an activity's visible frame. The screen density is read once from
 * the application's resources when the class loads, and dpToPx uses that cached value.
 */
package com.dramelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.ContentRecognHelper.ReplyRecogn;
import com.dramelix.link.LinkType;
import com.dramelix.link.LinkifyHelper;
import com.dramelix.link.NoOpLinkListener;
import com.dramelix.link.PhoneNumberLinkifier;
import com.dramelix.link.ShortcutReplyLinkifier;
import com.dramelix.link.UrlLinker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LayoutUtil {
	
	/**
	 * Read once when the class loads, so the application instance must already exist before the
	 * first use of this class.
	 */
	private static final float density = DrameLixApp.getInstance().getResources().getDisplayMetrics().density;
	
	/**
	 * Returns -1 if any step of the reflective lookup throws.
	 */
	public static int getStatusBarHeight(Context context){

        // 获得status_bar_height资源的  
        int statusBarHeight = -1;  
          
        try {  
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");  
            Object object = aClass.newInstance();  
            // The field value is turned into a string and parsed back into an int resource id.
            int resourceId = Integer.parseInt(aClass.getField("status_bar_height").get(object).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);  
            
        } catch (Exception e) {  
        	e.printStackTrace();  
        }  
        
		return statusBarHeight;
        
	}
	
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
		// + 0.5 = 5.
		return (int)(density*dp + 0.5f);
	}
	
	public static int dipToPx(Context context, int px) {
		// The result is truncated and not rounded, so at density 1.5, an input of 3 gives 4.5,
		// which becomes 4.
		return ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				px, context.getResources().getDisplayMetrics()));
	}
	
	public static String stripLineBreaks(String text) {
		// Removes every newline and carriage return; "a\r\nb" becomes "ab".
		return text.replaceAll("\n", "").replaceAll("\r", "");
	}
	
	public static void applyTranslucentStatus(Activity activity){ 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		}  
	}
	
	public static void linkifyTextView(TextView content) {
		String linkColorStr = content.getResources().getString(
				R.string.link_color_inbox);
		// The link kinds are bit flags, so OR-ing their values asks for both phone numbers and web
		// addresses.
		int lactoin = LinkType.PhoneNumber.getValue() | LinkType.WebAddr.getValue();
		LinkifyHelper.linkify(content, lactoin, linkColorStr, true);
	}
	
	/**
	 * Gathers phone, URL and shortcut-reply matches into one list, drops overlapping matches, then
	 * applies spans for each kind using the inbox or sent link color; type 1 is treated as an
	 * inbox message.
	 */
	public static void processLinks2(NoOpLinkListener listener, TextView textView, int type) {
		FileLogger.debug("LayoutUtil", "processLinks(...)");

		Context context = textView.getContext();
		String messageContent = textView.getText().toString();
		FileLogger.debug("LayoutUtil", messageContent);

		ContentRecognHelper contentRecognHelper = ContentRecognHelper
				.getInstance(DrameLixApp.getInstance());
		// type 1 为收件箱消息
		ReplyRecogn[] replyRecogArr = contentRecognHelper
				.GetReplyRecognFromList(contentRecognHelper.GetListWithSTypeByBoxIndex(messageContent, 0L,
						type == 1 ? 0 : 1, "7"), type);

		FileLogger.debug("LayoutUtil",
				"replyRecogArr==null:" + (replyRecogArr == null ? "true" : "false"));
		
		// Clickable spans only react to taps when the view has a link movement method.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableStringBuilder spannable = new SpannableStringBuilder(
				messageContent);

		// Matches of all three kinds share one list so that overlap removal can compare them
		// against each other.
		ArrayList allMatches = new ArrayList();
		allMatches.addAll(PhoneNumberLinkifier.findNumbers(spannable));
		allMatches.addAll(UrlLinker.findUrls(spannable));
		allMatches.addAll(ShortcutReplyLinkifier.toMatches(replyRecogArr));

		LinkifyHelper.removeOverlaps(allMatches);

		Resources resources = context.getResources();
		String linkColor = resources.getString(R.string.link_color_inbox);
		// Any type other than 1 uses the sent-message link color.
		if (type != 1) {
			linkColor = resources.getString(R.string.link_color_sent);
		}

		PhoneNumberLinkifier.applySpans(listener, textView, spannable,
				allMatches, true, linkColor);

		UrlLinker.applySpans(listener, textView, spannable, allMatches, true, linkColor);

		ShortcutReplyLinkifier.applySpans(context, listener, spannable,
				allMatches, true, linkColor);

		// The spans were applied to the builder, so they only appear once it replaces the view's
		// text.
		textView.setText(spannable);

	}
	
	/**
	 * 判断当前时间是否在2015年8月19日至20日之间
	 */
	public static boolean isWithinAug2015Window() {
		Date date = new Date();
		Calendar dateCal = Calendar.getInstance();
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		try {
			beginCal.setTime(sdf.parse("2015081900000"));
			endCal.setTime(sdf.parse("20150820240000"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateCal.setTime(date);
		// Both comparisons are strict, so times exactly on either bound return false; with lenient
		// parsing, hour 24 rolls over to midnight of the next day.
		return beginCal.before(dateCal) && endCal.after(dateCal);
	}
	
	public static boolean isWithinAug20Day(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Date date2 = new Date(date);
		Calendar dateCal = Calendar.getInstance();
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		
		try {
			beginCal.setTime(sdf.parse("20150820000000"));
			endCal.setTime(sdf.parse("20150820240000"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateCal.setTime(date2);
		// The end bound is hour 24 of the same day, which lenient parsing reads as the next
		// midnight, so this covers that one day with both ends excluded.
		return beginCal.before(dateCal) && endCal.after(dateCal);
	}	
	
	/**
	 * 是否在2014年1月30日至2月7日之间
	 * @param date 待判断的时间（毫秒）
	 */
	public static boolean isWithin2014Window(long date) {
		boolean bWithin = false;
		// The strings are parsed in the device's default time zone, so the range in epoch
		// milliseconds depends on that zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.CHINA);
		Date begin;
		try {
			begin = sdf.parse("01/30/2014 00:00:00");
			Date end = sdf.parse("02/07/2014 00:00:00");
			long beginTime = begin.getTime();
			long endTime = end.getTime();
			// The range is half-open: the start is included and the end is excluded; if parsing
			// fails, the method returns false.
			if(date >= beginTime && date < endTime){
				bWithin = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return bWithin;
	}
	
	public static int getVisibleTop(Activity activity) {
		Rect rect = new Rect();
		int top = 0;
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// Gives the y position where the visible window area starts, in pixels; the frame's
			// top normally sits below the status bar.
			top += rect.top;
		return top;
	}
}

/*
 * Drives a share card: a FrameLayout holding one of two inflated templates, which bindShareData
 * fills with title, content, colours and today's date. A bottom margin of minus the card's height
 * hides it and a margin of 0 shows it; updateBottomMargin follows a y position between the two,
 * and animateSlide jumps to one end and animates from the old spot. When expanded, handleClick
 * opens EditShareActivity with request code 3 or 4, and setTitleOrContent takes the edited text
 * back under the same codes. The container, pager, operate layout and listener must be set before
 * use.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.EditShareActivity;
import com.evrovan.wallpaper.GuideActivity;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.ImageOperateLayout;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.util.Calendar;

public class ShareViewController {

	private FrameLayout container;
	private ImageView decorImage1;
	private ImageView decorImage2;
	private ImageView decorImage3;
	private LinearLayout bottomLayout;
	private Activity activity;
	private ImageOperateLayout operateLayout;
	private ViewPager viewPager;
	private ShareViewListener listener;

	/**
	 * Height in pixels used in the card-size formulas; stays 50 unless readStatusBarHeight finds
	 * the platform value.
	 */
	private int statusBarHeight = 50;

	/**
	 * Share of the screen kept above the card. Card height is screen minus statusBarHeight minus
	 * this share: 1920 and 50 give 1920 - 50 - 1084 = 786.
	 */
	private float heightRatio = (float) 0.565;

	/**
	 * Read by handleClick and the template builders and changed only by its setters; animateSlide
	 * leaves it alone.
	 */
	private boolean expanded = false;

	/**
	 * Inflated templates, index 0 for template 1 and index 1 for template 2, kept so that
	 * switching back reuses the same view.
	 */
	private View[] pageViews = new View[2];

	public ShareViewController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Maps a zero-based Calendar.MONTH to a slash-prefixed abbreviation; values outside 0..11 give
	 * an empty string.
	 */
	private String monthName(int m) {
		String monthS = "";
		switch (m) {
		case 0:
			monthS = "/Jan";
			break;
		case 1:
			monthS = "/Feb";
			break;
		case 2:
			monthS = "/Mar";
			break;
		case 3:
			monthS = "/Apr";
			break;
		case 4:
			monthS = "/May";
			break;
		case 5:
			monthS = "/Jun";
			break;
		case 6:
			monthS = "/July";
			break;
		case 7:
			monthS = "/Aug";
			break;
		case 8:
			monthS = "/Sept";
			break;
		case 9:
			monthS = "/Oct";
			break;
		case 10:
			monthS = "/Nov";
			break;
		case 11:
			monthS = "/Dec";
			break;
		}
		return monthS;
	}

	/*
	 * 竖直居中显示语录
	 */
	private void centerContentVertical() {
		RelativeLayout rl = (RelativeLayout) container
				.findViewById(IdRes.rl0);
		TextView tv = (TextView) container.findViewById(IdRes.tv_content);
		LinearLayout topLayout = (LinearLayout) container
				.findViewById(IdRes.ll0);

		// Relies on the laid-out sizes of rl and the top layout, so it only gives useful numbers
		// after a layout pass.
		tv.measure(MeasureSpec.makeMeasureSpec(rl.getWidth(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				rl.getHeight(), MeasureSpec.AT_MOST));
		// This is the space below the top layout. If the text fits, half the spare space becomes
		// its top margin (400 free and 300 of text give 50); otherwise the margin is 0.
		int count = rl.getHeight() - topLayout.getHeight();

		if (tv.getMeasuredHeight() <= count) {
			// set margin

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			rlp.topMargin = (count - tv.getMeasuredHeight()) >> 1;
			tv.setLayoutParams(rlp);
		} else {
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			rlp.topMargin = 0;
			tv.setLayoutParams(rlp);
		}
	}

	private void layoutContentWithScreenHeight() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Estimates the area from the screen rather than from laid-out heights. 0.435 is 1 minus
		// heightRatio, and 8/11 of that is taken after the status bar: 1920 and 50 give (835.2 -
		// 50) * 8 / 11 = 571.
		int containerHeight = (int) ((dm.heightPixels * 0.435F - statusBarHeight) * 8 / 11);

		TextView tv = (TextView) container.findViewById(IdRes.tv_content);
		LinearLayout topLayout = (LinearLayout) container
				.findViewById(IdRes.ll0);
		// The top layout is measured here, so its measured height is valid even before any layout
		// pass.
		topLayout.measure(
				MeasureSpec.makeMeasureSpec(container.getWidth(),
						MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		tv.measure(MeasureSpec.makeMeasureSpec(container.getWidth(),
				MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.AT_MOST));
		int availableCount = containerHeight - topLayout.getMeasuredHeight();

		if (tv.getMeasuredHeight() <= availableCount) {
			// set margin

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			rlp.topMargin = (availableCount - tv.getMeasuredHeight()) >> 1;
			tv.setLayoutParams(rlp);
		} else {
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			rlp.topMargin = 0;
			tv.setLayoutParams(rlp);
		}

	}

	/*
	 * 更新分享视图的高度，根据操作栏的位置设定偏移
	 */
	public void updateBottomMargin(int y) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Margin is screen height minus y minus card height, clamped to [-height, 0]. With screen
		// 1920 and card 786, y 1500 gives -366, y 1000 gives 134 and is clamped to 0, and y 1920
		// gives -786.
		int margin = dm.heightPixels - y - container.getHeight();
		if (margin > 0) {
			margin = 0;
		}
		if (margin < -container.getHeight()) {
			margin = -container.getHeight();
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
				.getLayoutParams();
		lp.bottomMargin = margin;
		container.setLayoutParams(lp);

	}

	/*
	 * 改变操作栏指示条的位置
	 */
	public void updateOperateLayout(int turnIdx, int turnSize) {
		operateLayout.toggleVisibilityAt(turnIdx, turnSize, 0, 0);

	}

	/*
	 * 更新ViewPager ，缩小图片可视
	 */
	public void setGroupPrimary(int leftId, ImageGroupData data) {
		// The tag is an autoboxed Integer, so the lookup matches a page whose tag equals leftId;
		// nothing happens if there is none.
		ImageViewGroup target = (ImageViewGroup) viewPager
				.findViewWithTag(leftId);
		if (target != null) {
			target.zoomToSmall(data);
		}
	}

	/*
	 * 更新ViewPager ，放大图片可视
	 */

	public void setGroupSecondary(int leftId, ImageGroupData data) {
		ImageViewGroup target = (ImageViewGroup) viewPager
				.findViewWithTag(leftId);
		if (target != null) {
			target.zoomToBig(data);
		}

	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
	}

	public void setContainer(FrameLayout co) {
		container = co;
	}

	public void setDecorImage1(ImageView dImage) {
		decorImage1 = dImage;
	}

	public void setBottomLayout(LinearLayout layout) {
		bottomLayout = layout;
	}

	public void setOperateLayout(ImageOperateLayout operationLayout) {
		operateLayout = operationLayout;
	}

	/*
	 * 绑定语录数据，滑动切换式样
	 */
	public void bindShareData(ShareData data) {
		int currentTemplate = -1;
		// The container tag records which template is attached, so rebinding the same template
		// keeps its views and only refills them.
		if (container.getTag() != null) {
			currentTemplate = (Integer) container.getTag();
		}
		// Other template types leave the attached view as it is.
		switch (data.templateType) {

		case 1:
			if (currentTemplate != 1) {
				container.removeAllViews();
				if (pageViews[0] == null) {
					pageViews[0] = createTemplate1View();
				}
				container.addView(pageViews[0]);
				container.setTag(1);
			}
			break;
		case 2:
			if (currentTemplate != 2) {
				container.removeAllViews();
				if (pageViews[1] == null) {
					pageViews[1] = createTemplate2View();
				}
				container.addView(pageViews[1]);
				container.setTag(2);
			}
			break;

		default:
			break;

		}
		View root = container.findViewById(IdRes.layout);

		int bgColor = 0;
		// Colours are six hex digits rrggbb, so ff8800 gives 255, 136, 0. A null, short or non-hex
		// value such as #ff8800 throws, and the background falls back to white and the text to
		// black.
		try {
			String bgColorString = data.backgroundColor;
			int r = Integer.parseInt(bgColorString.substring(0, 2), 16);
			int g = Integer.parseInt(bgColorString.substring(2, 4), 16);
			int b = Integer.parseInt(bgColorString.substring(4), 16);
			bgColor = Color.rgb(r, g, b);
		} catch (Exception e) {
			e.printStackTrace();
			bgColor = Color.rgb(0xff, 0xff, 0xff);
		}

		root.setBackgroundColor(bgColor);

		int fontColor = 0;

		try {
			String fontColorString = data.textColor;

			int r = Integer.parseInt(fontColorString.substring(0, 2), 16);
			int g = Integer.parseInt(fontColorString.substring(2, 4), 16);
			int b = Integer.parseInt(fontColorString.substring(4), 16);
			fontColor = Color.rgb(r, g, b);
		} catch (Exception e) {
			e.printStackTrace();
			fontColor = Color.rgb(0, 0, 0);

		}

		TextView tv_title = (TextView) container.findViewById(IdRes.tv_title);
		tv_title.setText(data.title);
		tv_title.setTextColor(fontColor);

		TextView tv_content = (TextView) container
				.findViewById(IdRes.tv_content);
		tv_content.setText(data.content);
		tv_content.setTextColor(fontColor);

		int tag = -1;
		if (container.getTag() != null) {
			tag = (Integer) container.getTag();
		}
		// Template 2 re-centres its content from the screen-based estimate rather than from rl's
		// laid-out height.
		if (tag == 2) {
			layoutContentWithScreenHeight();
		}

		Calendar c = Calendar.getInstance();

		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int year = c.get(Calendar.YEAR);

		TextView tv_month = (TextView) container.findViewById(IdRes.tv_month);
		TextView tv_day = (TextView) container.findViewById(IdRes.tv_day);
		ImageView iv_fu = (ImageView) container.findViewById(IdRes.iv_fu);
		// On a fixed set of days, template 1 hides the date text and shows a decorative drawable;
		// on other days it clears that image and removes it from layout.
		if (data.templateType == 1) {
			if ((year == 2014) && ((month == 0 && (day == 30 || day == 31)) || (month == 1 && day <= 4 && day >= 1))) {
				tv_month.setVisibility(View.INVISIBLE);
				tv_day.setVisibility(View.INVISIBLE);
				iv_fu.setVisibility(View.VISIBLE);
				iv_fu.setImageResource(DrawableResources.fu);

			} else {

				tv_month.setVisibility(View.VISIBLE);
				tv_day.setVisibility(View.VISIBLE);

				iv_fu.setImageBitmap(null);
				iv_fu.setVisibility(View.GONE);
			}
			tv_month.setText(monthName(month));
			tv_month.setTextColor(fontColor);
			// Days below 10 get a leading zero, so 7 shows as 07.
			if (day < 10) {
				tv_day.setText("0" + day);
			} else {
				tv_day.setText("" + day);
			}
			tv_day.setTextColor(fontColor);

		} else {
			// Any other template keeps the date text visible, adds a decoration only on fixed
			// days, and writes the month as two digits.
			if (year == 2013 && month == 11 && (day == 24 || day == 25)) {
				iv_fu.setVisibility(View.VISIBLE);
				iv_fu.setImageResource(DrawableResources.shengdan_lingdang);
			} else {
				iv_fu.setImageBitmap(null);
				iv_fu.setVisibility(View.GONE);
			}
			if (day < 10) {
				tv_day.setText("0" + day);
			} else {
				tv_day.setText("" + day);
			}
			tv_day.setTextColor(fontColor);
			// Calendar months are zero-based, so month 8 prints /09 and month 9 prints /10.
			if (month < 9) {
				tv_month.setText("/0" + (month + 1));
			} else {
				tv_month.setText("/" + (month + 1));
			}
			tv_month.setTextColor(fontColor);
		}

	}

	public void setListener(ShareViewListener listener) {
		this.listener = listener;
	}

	/*
	 * 从编辑界面获取语录修改
	 */
	public void setTitleOrContent(String text, int requestCode) {
		// Codes 3 and 4 match the request codes handleClick passes to startActivityForResult; any
		// other code is ignored.
		switch (requestCode) {

		case 3:
			TextView tv_title = (TextView) container
					.findViewById(IdRes.tv_title);
			tv_title.setText(text);
			break;
		case 4:
			TextView tv_content = (TextView) container
					.findViewById(IdRes.tv_content);
			tv_content.setText(text);
			int tag = -1;
			if (container.getTag() != null) {
				tag = (Integer) container.getTag();
			}
			// Only template 2 is re-centred, in this case from laid-out sizes through
			// centerContentVertical.
			if (tag == 2) {
				centerContentVertical();
			}
			break;

		}
	}

	public void setExpanded(boolean expand) {
		expanded = expand;
	}

	/*
	 * 分享视图滑动动画
	 */

	public void animateSlide(boolean expand, int duration) {
		// The layout margin jumps to its final value at once. The TranslateAnimation then starts
		// at the offset that keeps the card where it was and moves to 0.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
				.getLayoutParams();
		int lastBottom = lp.bottomMargin;
		float fromY = 0;
		float toY = 0;
		if (expand) {
			// With height 786 and an old margin of -300, the margin becomes -786 and the animation
			// starts 486px up, cancelling the layout's move down.
			lp.bottomMargin = -lp.height;
			fromY = -lp.height - lastBottom;
			toY = 0;
		} else {
			lp.bottomMargin = 0;
			// From an old margin of -786 the layout rises 786px, so the animation starts 786px
			// lower.
			fromY = -lastBottom;
			toY = 0;
		}
		container.setLayoutParams(lp);

		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(duration);
		container.startAnimation(animation);

	}

	public boolean isExpanded() {
		return expanded;
	}

	public FrameLayout getContainer() {
		return container;
	}

	public void setOperateLayoutOffset(int offset) {
		operateLayout.animateStrips(offset);
	}

	/*
	 * 展开状态下点击标题或语录，打开编辑界面；否则显示或收起操作栏
	 */
	public void handleClick(int x, int y) {
		// x and y are screen coordinates checked against each view's global visible rectangle. The
		// title is tested first, so a point inside both opens the title editor.
		if (expanded) {
			TextView tv_content = (TextView) container
					.findViewById(IdRes.tv_content);
			TextView tv_title = (TextView) container
					.findViewById(IdRes.tv_title);
			if (tv_content != null && tv_title != null) {
				Rect rect = new Rect();
				tv_title.getGlobalVisibleRect(rect);
				if (rect.contains(x, y)) {
					Intent intent = new Intent(activity, EditShareActivity.class);
					// The max extra is 18 for the title and 72 for the content. listener is called
					// with no null check, so setListener must come first.
					intent.putExtra("max", 18);
					intent.putExtra("str", tv_title.getText().toString());
					activity.startActivityForResult(intent, 3);
					listener.onTitleEdited();
				} else {
					tv_content.getGlobalVisibleRect(rect);
					if (rect.contains(x, y)) {
						Intent intent = new Intent(activity, EditShareActivity.class);
						intent.putExtra("max", 72);
						intent.putExtra("str", tv_content.getText().toString());
						activity.startActivityForResult(intent, 4);
						listener.onContentEdited();
					}
				}
			}
		} else {
			refreshOperateLayout(x, y);
		}
	}

	public void setDecorImage2(ImageView dImage) {
		decorImage2 = dImage;
	}

	public void setExpandedState(boolean expand) {
		expanded = expand;
	}

	public String getContentText() {
		TextView tv_content = (TextView) container
				.findViewById(IdRes.tv_content);
		return tv_content == null ? "" : tv_content.getText().toString();
	}

	public void refreshOperateLayout(int turnIdx, int turnSize) {
		updateOperateLayout(turnIdx, turnSize);
	}

	public void setDecorImage3(ImageView dImage) {
		decorImage3 = dImage;
	}

	public void readStatusBarHeight() {

		// getIdentifier returns 0 when the platform has no such dimen, which leaves the stored
		// height unchanged.
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(
					resourceId);
		}
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * Same lookup as readStatusBarHeight, but it returns the value, or 0, without storing it.
	 */
	public int computeStatusBarHeight() {
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public void enableFullscreen() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// OR sets only the fullscreen bit; disableFullscreen clears it with AND NOT and leaves the
		// other flags as they were.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(params);
	}

	public void disableFullscreen() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(params);
	}

	public String getTitleText() {
		String title = "";
		TextView tv_title = (TextView) container.findViewById(IdRes.tv_title);
		if (tv_title != null) {
			title = tv_title.getText().toString();
		}
		return title;
	}

	public String getContentBody() {
		String content = "";

		TextView tv_content = (TextView) container
				.findViewById(IdRes.tv_content);
		if (tv_content != null) {
			content = tv_content.getText().toString();
		}
		return content;
	}

	public void showGuideIfNeeded() {
		if (!CommonUtils.isSupported()
				&& WallpaperConfig.getInstance().shouldShowGuide()) {
			CommonUtils.setDebugMode(true);
			// The guide count is increased before GuideActivity starts, each time both conditions
			// hold.
			WallpaperConfig.getInstance().incrementGuideCount();
			Intent intent = new Intent(activity, GuideActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(AnimResources.in_to_top,
					AnimResources.stay);
		}
	}

	public View createTemplate1View() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int h = statusBarHeight
				+ (int) (dm.heightPixels * heightRatio);

		// Inflating against container without attaching makes the root's layout attributes read as
		// FrameLayout params; bindShareData adds the view later.
		View result = activity.getLayoutInflater().inflate(
				LayoutRes.share_layout_template1, container, false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
				.getLayoutParams();
		// Also resizes the container's params to the card height and, when not expanded, moves it
		// below the screen with a margin of minus that height.
		lp.height = dm.heightPixels - h;
		if (!expanded) {
			lp.bottomMargin = -lp.height;

		}
		return result;
	}

	/**
	 * Same as createTemplate1View, but using the second template layout.
	 */
	public View createTemplate2View() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		int h = statusBarHeight
				+ (int) (dm.heightPixels * heightRatio);

		View result = activity.getLayoutInflater().inflate(
				LayoutRes.share_layout_template2, container, false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = dm.heightPixels - h;
		if (!expanded) {
			lp.bottomMargin = -lp.height;
		}
		return result;
	}
}

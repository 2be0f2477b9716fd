/*
 * Builds a help screen of feature rows, each holding a share button, and attaches one listener
 * object to every such button in onCreate. showDetail pops a small menu beside a given row's share
 * button, with one entry for rating and one for sharing that row's title and description.
 * showWeChatShare shows a full-screen dimmed panel with two share targets, anchored to
 * setBfLayout, so it can only run after onCreate has assigned that field. The weChatShare helper
 * is created last in onCreate and kept for the activity's lifetime.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.WeChatShare;

public class FunctionHelpActivity extends Activity {

	/**
	 * Feature rows of the help list; onCreate assigns each one from the layout and attaches a
	 * listener to the share button inside it, which every row exposes under the shared id
	 * fenxiang_public.
	 */
	RelativeLayout chatListBgLayout;	// 设置聊天背景
	RelativeLayout quickReplyLayout;	// 快捷回复
	RelativeLayout spamSmsDetailLayout;
	RelativeLayout bankSmsLayout;	// 银行短信通知
	RelativeLayout ticketLayout;	// 优惠券服务
	RelativeLayout storeLayout;		// 附近商家
	RelativeLayout checkCodeLayout;	// 验证码识别
	RelativeLayout todoLayout;		// 待办事项
	RelativeLayout newsPopLayout;	// 新闻推送
	RelativeLayout setDefaultLayout;// 设置默认短信
	RelativeLayout spamSmsRecoverLayout;// 误拦截恢复
	RelativeLayout layout10;
	RelativeLayout layout9;
	RelativeLayout layout8;
	
	RelativeLayout smartReplyLayout;    // 智能自动回复
	RelativeLayout errorCorrectionPromptLayout;
	
	RelativeLayout publicLayout;
	RelativeLayout oweLayout;
	RelativeLayout planeLayout;    // 机票
	RelativeLayout carLayout;    // 车票
	RelativeLayout bankLayout;
	RelativeLayout chunjieThemeLayout;      // 春节主题
	RelativeLayout blessSmsLayout;          // 祝福短信
	RelativeLayout ticketMergeLayout;       // 车票合并
	RelativeLayout dualCardLayout;          // 双卡
	RelativeLayout ticketUpdateLayout;      // 优惠券服务

	RelativeLayout imageUpdateLayout;       // 图片发送
	RelativeLayout android5Layout;			//5.0适配
	RelativeLayout commonVrLayout;
	RelativeLayout samanameUpdateLayout;
	
	/**
	 * Anchor view for the full-screen panel in showWeChatShare; visible only from API level 11 up
	 * and gone below that.
	 */
	private LinearLayout setBfLayout;
	
	/**
	 * Holds the most recent share menu. Each showDetail call replaces this reference.
	 */
	PopupWindow popupWindow = null;
	String title;
	String description;
	WeChatShare weChatShare;
	
  /**
   * Shows a two-entry menu (rate, share) next to the share button of the given row. The row must
   * contain a view with id fenxiang_public that has already been laid out, since its screen
   * position, width and height decide where the menu goes. The context is used only to inflate the
   * menu; sizes come from this activity's resources. The new window replaces popupWindow on each
   * call.
   */
  protected void showDetail (final Context context, final RelativeLayout layout , final String shareTitle,final String shareDescription) {  	
  	// Records one usage event per call, before the menu is built.
  	KpiMgr.submitUrl("ADZ");

      LayoutInflater layInfater = LayoutInflater.from(context);
      View mainmenu = layInfater.inflate(R.layout.function_fenxiang, null);
      RelativeLayout contentLayout = (RelativeLayout)mainmenu.findViewById(R.id.fun_fenxiang);
      // The height comes from the same dimension resource used in the centring sum below; passing
      // true makes the menu focusable so it takes key and touch input while open.
      popupWindow = new PopupWindow(mainmenu, LayoutParams.WRAP_CONTENT, (int) this.getResources().getDimension(R.dimen.function_pingjia_height), true);

      TextView evaluateText = (TextView)mainmenu.findViewById(R.id.fun_evaluate);
      TextView fenxiangText = (TextView)mainmenu.findViewById(R.id.fun_share);

      popupWindow.setContentView(mainmenu);

      evaluateText.setOnClickListener(new RateAppClickListener(this));
      // The share entry carries this row's title and description; the rate entry needs only the
      // activity.
      fenxiangText.setOnClickListener(new DialogActionClickListener(this, shareTitle, shareDescription));
      
      popupWindow.setFocusable(true);
      popupWindow.setBackgroundDrawable(new PaintDrawable());
      ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
      cd.setAlpha(0);

      // This call replaces the PaintDrawable set above, leaving a fully transparent background
      // (alpha 0); on older platform levels a PopupWindow needs a non-null background to close on
      // outside touches and the back key.
      popupWindow.setBackgroundDrawable(cd);


      contentLayout.setFocusable(true);
      contentLayout.setFocusableInTouchMode(true);
      // place the menu from the right edge, vertically centred on the share button
      int[] loac = new int[2];
      layout.findViewById(R.id.fenxiang_public).getLocationOnScreen(loac);
      // With RIGHT|TOP gravity, x is the gap from the screen's right edge: the button width plus
      // two padding dimensions.
      int x = (int) (layout.findViewById(R.id.fenxiang_public).getWidth()
    		  +this.getResources().getDimension(R.dimen.item_image_padding)
    		  + this.getResources().getDimension(R.dimen.function_pingjia_leftspace));    

      // Example: button top at 500 px, height 40 and menu height 60 give y = 500 + 20 - 30 = 490,
      // so the menu's middle lines up with the button's middle; the half height is
      // integer-divided, so an odd height drops half a pixel.
      int y = (int) (loac[1]+layout.findViewById(R.id.fenxiang_public).getHeight()/2-this.getResources().getDimension(R.dimen.function_pingjia_height)/2);
      popupWindow.showAtLocation(layout, Gravity.RIGHT|Gravity.TOP, x,y);      	   
   }
  
	/**
	 * Shows a dimmed panel covering the screen below the status bar, with two share targets that
	 * each receive the title, description and the popup itself. setBfLayout serves only as the
	 * anchor that supplies the window to show in, so it must be set before this runs.
	 */
	void showWeChatShare(String shareTitle , String shareDescription){
    // Height taken by the status bar; the panel is sized and placed just below it.
    int statusBarHeight = LayoutUtil.getVisibleTop(this);
    DisplayMetrics dm = new DisplayMetrics();    
    final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);    
    wm.getDefaultDisplay().getMetrics(dm);
    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View weixin = inflater.inflate(R.layout.share_weixin, null);
    final RelativeLayout circleLay = (RelativeLayout) weixin.findViewById(R.id.wechat_circle_lay);
    final RelativeLayout friendsLay = (RelativeLayout) weixin.findViewById(R.id.wechat_friends_lay);
    final PopupWindow mp = new PopupWindow(this);
    mp.setContentView(weixin); 
    mp.setWidth(dm.widthPixels);
    // Example: a 1920 px tall display with a 72 px status bar gives a panel 1848 px tall, placed
    // at y = 72 so it fills the rest of the screen.
    mp.setHeight(dm.heightPixels - statusBarHeight);
    mp.setFocusable(true);
    mp.setTouchable(true);
    // Touches outside the panel close it as well, in addition to taps on its backdrop handled
    // below.
    mp.setOutsideTouchable(true);
    ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
    // 0x99 is 153 of 255, roughly a 60 percent black dim laid over the activity.
    cd.setAlpha(0x99);    
    mp.setBackgroundDrawable(cd);
    mp.setAnimationStyle(R.style.chatlist_popmenu_animation);
    mp.showAtLocation(setBfLayout, Gravity.NO_GRAVITY, 0,
    		statusBarHeight);       
    // A tap on the backdrop dismisses the panel; the two option rows have their own click
    // listeners, so taps on them are consumed by those rows instead.
    weixin.setOnClickListener(new DismissPopupClickListener(this, mp));	    
    circleLay.setOnClickListener(new ShareOptionAClickListener(
    		this,shareTitle,shareDescription,mp));     	    
    friendsLay.setOnClickListener(new ShareOptionBClickListener(
    		this,shareTitle,shareDescription,mp));   
  }	
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.function_help);

		findViewById(R.id.function_help_btn_back).setOnClickListener(new BackClickListener(this));
		imageUpdateLayout = (RelativeLayout) findViewById(R.id.lay_image_updata);
		android5Layout = (RelativeLayout) findViewById(R.id.lay_introduction_android5);
		commonVrLayout = (RelativeLayout) findViewById(R.id.lay_introduction_common_vr);		
		samanameUpdateLayout = (RelativeLayout) findViewById(R.id.lay_introduction_samaname_uptate);
		smartReplyLayout = (RelativeLayout) findViewById(R.id.lay_introduction_smart_reply);
		errorCorrectionPromptLayout = (RelativeLayout) findViewById(R.id.lay_introduction_error_correction_prompt);
		publicLayout = (RelativeLayout) findViewById(R.id.lay_introduction_public);
		planeLayout = (RelativeLayout) findViewById(R.id.lay_introduction_plane);
		oweLayout = (RelativeLayout) findViewById(R.id.lay_introduction_owe);
		carLayout = (RelativeLayout) findViewById(R.id.lay_introduction_car);
		bankLayout = (RelativeLayout) findViewById(R.id.lay_introduction_bank);
		chunjieThemeLayout = (RelativeLayout)findViewById(R.id.lay_introduction_chunjie_theme);
		blessSmsLayout = (RelativeLayout)findViewById(R.id.lay_introduction_blesssms);
		ticketMergeLayout = (RelativeLayout)findViewById(R.id.lay_introduction_ticket_merge);
		dualCardLayout = (RelativeLayout)findViewById(R.id.lay_introduction_dulble_card);		
		ticketUpdateLayout=(RelativeLayout)findViewById(R.id.lay_introduction_ticket_update);
		chatListBgLayout=(RelativeLayout)findViewById(R.id.lay_introduction_set_chatlist_bg);
        spamSmsDetailLayout=(RelativeLayout)findViewById(R.id.lay_introduction_spamsms_detail);
        bankSmsLayout=(RelativeLayout)findViewById(R.id.lay_introduction_banksms);
        quickReplyLayout=(RelativeLayout)findViewById(R.id.lay_introduction_quick_reply);
        storeLayout=(RelativeLayout)findViewById(R.id.lay_introduction_store);
        checkCodeLayout=(RelativeLayout)findViewById(R.id.lay_introduction_checkcode);
        ticketLayout=(RelativeLayout)findViewById(R.id.lay_introduction_ticket);
        todoLayout=(RelativeLayout)findViewById(R.id.lay_introduction_todo);
        newsPopLayout=(RelativeLayout)findViewById(R.id.lay_introduction_newspspop);
        setDefaultLayout=(RelativeLayout)findViewById(R.id.lay_introduction_setdefault);	
        spamSmsRecoverLayout=(RelativeLayout)findViewById(R.id.lay_introduction_spamsms_recover);
        layout10=(RelativeLayout)findViewById(R.id.lay_introduction_10);
        layout9=(RelativeLayout)findViewById(R.id.lay_introduction_9);
        layout8=(RelativeLayout)findViewById(R.id.lay_introduction_8);
		// Unlike the other rows, this one is not kept in a field, and its listener receives the
		// row itself as well as the activity.
		RelativeLayout funImage300Layout = (RelativeLayout) findViewById(R.id.fun_layout_image_300);
		funImage300Layout.findViewById(R.id.fenxiang_public).setOnClickListener(new TextVersion300ClickListener(this, funImage300Layout));
		
		imageUpdateLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new ImageUpdateClickListener(this));
		android5Layout.findViewById(R.id.fenxiang_public).setOnClickListener(new Android5AdapterClickListener(this));
		commonVrLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new CommonVrClickListener(this));
		samanameUpdateLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SamanameUpdateClickListener(this));		
		smartReplyLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SmartReplyClickListener(this));
		errorCorrectionPromptLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new ErrorCorrectionPromptClickListener(this));
		
		publicLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new PublicClickListener(this));
		planeLayout.findViewById(R.id.fenxiang_public).setOnClickListener((new PlaneHelpClickListener(this)));
		oweLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new OweHelpClickListener(this));
		carLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new CarHelpClickListener(this));
		bankLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new BankV230HelpClickListener(this));				
		chunjieThemeLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SpringFestivalThemeClickListener(this));	
		blessSmsLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new BlessSmsClickListener(this));		
		ticketMergeLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new TicketMergeClickListener(this));		
		dualCardLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new DualCardClickListener(this));	
		ticketUpdateLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new TicketUpdateClickListener(this));
		chatListBgLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SetBackgroundClickListener(this));
		spamSmsDetailLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SpamHelpClickListener(this));	
		bankSmsLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new BankHelpClickListener(this));	
		quickReplyLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new QuickReplyClickListener(this));
		storeLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new StoreClickListener(this));
		checkCodeLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new CheckCodeClickListener(this));
		ticketLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new TicketHelpClickListener(this));
		todoLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new TotoClickListener(this));
		newsPopLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new NewsPopClickListener(this));
		setDefaultLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SetDefaultClickListener(this));
		spamSmsRecoverLayout.findViewById(R.id.fenxiang_public).setOnClickListener(new SpamSmsRecoverClickListener(this));
		layout10.findViewById(R.id.fenxiang_public).setOnClickListener(new List10ClickListener(this));
		layout9.findViewById(R.id.fenxiang_public).setOnClickListener(new List9ClickListener(this));
		layout8.findViewById(R.id.fenxiang_public).setOnClickListener(new List8ClickListener(this));
		setBfLayout = (LinearLayout)findViewById(R.id.fun_setbf_layout);
    	// The anchor row is shown only on API level 11 (HONEYCOMB) and above.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		setBfLayout.setVisibility(View.VISIBLE);
    	}
    	else {
    		setBfLayout.setVisibility(View.GONE);
    	}

		weChatShare = new WeChatShare(this);
	}

}

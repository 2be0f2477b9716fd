/*
 * Top-level layout of the thumbnail screen. initViews finds the title bar, image wall, banner and
 * pull-down list, then sets up the list's header, footer, adapter, empty view and every listener.
 * The layout never consumes or intercepts touches itself and leaves them to its children. It moves
 * only through its Scroller, which startScroll starts and computeScroll advances frame by frame.
 * The helper listeners created in the constructors all receive this instance, and initViews must
 * run before startScroll because it creates the scroller.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

public class ThumbnailList extends RelativeLayout implements ThumbnailContainer
{

    private float downX = -1f;
    private float downY = -1f;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int lastY = -1;
    private int touchSlop = 0;
    private final int defaultDuration = 350;

    PullDownListView listView;
    Scroller scroller;

    /**
     * Created once in every constructor and never reassigned.
     */
    public final ThumbnailStateController eventDispatcher;
    ThumbnailEventListener thumbnailListener;
    ImageWallLayout imageWall;
    ImageLoader imageLoader;
    ScrollBackCheck scrollTouchHandler;

    public RelativeLayout updateLayout;
    RelativeLayout titleBar;

    /**
     * Starts as MIDDLE_VIEW in every constructor and is read through getShowType.
     */
    ViewPosition showType;
    private int lastType;

    LinearLayout footer;
    LinearLayout header;
    BannerLayout banner;


    public ThumbnailList(Context context)
    {
        // All three constructors run the same initialization, so a change to one has to be copied
        // to the others.
        super(context);
        showType = ViewPosition.MIDDLE_VIEW;
        lastType = -1;
        eventDispatcher = new ThumbnailStateController(this);
        imageLoader = ImageLoader.getInstance();
        scrollTouchHandler = new ScrollBackHandler(this);
        categoryClickListener = new ReloadClickListener(this);
        searchClickListener = new RetryClickListener(this);
        scrollListener = new ThumbnailEventForwarder(this);
    }

    public ThumbnailList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        showType = ViewPosition.MIDDLE_VIEW;
        lastType = -1;
        eventDispatcher = new ThumbnailStateController(this);
        imageLoader = ImageLoader.getInstance();
        scrollTouchHandler = new ScrollBackHandler(this);
        categoryClickListener = new ReloadClickListener(this);
        searchClickListener = new RetryClickListener(this);
        scrollListener = new ThumbnailEventForwarder(this);
    }

    public ThumbnailList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        showType = ViewPosition.MIDDLE_VIEW;
        lastType = -1;
        eventDispatcher = new ThumbnailStateController(this);
        imageLoader = ImageLoader.getInstance();
        scrollTouchHandler = new ScrollBackHandler(this);
        categoryClickListener = new ReloadClickListener(this);
        searchClickListener = new RetryClickListener(this);
        scrollListener = new ThumbnailEventForwarder(this);
    }

    /**
     * Returning false from both touch methods means this layout neither consumes nor takes over
     * touches; its children, such as the list, handle them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){ return false; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){ return false; }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame scrolls to its current position and
        // invalidates to get another frame; once it has finished, the default behavior runs.
        if (this.scroller.computeScrollOffset())
        {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());

            this.invalidate();
        }
        else
        {
            super.computeScroll();
        }
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public boolean isScrollIntercepted()
    {
        return false;
    }

    @Override
    public int getType()
    {
        return 0;
    }

    public ViewPosition getShowType(){ return showType; }

    /**
     * Delegates to the list, so initViews must have run first.
     */
    public int getMultipleAdapterType(){
        return listView.getMultipleAdapterType();
    }

    public void setOnThumbnailViewListener(ThumbnailEventListener thumbnailListener)
    {
        ThumbnailList.this.thumbnailListener = thumbnailListener;
    }

    private OnClickListener categoryClickListener;
    private OnClickListener searchClickListener;
    private ErjiEventListener scrollListener;

    @Override
    public void startScroll(int frX, int frY, int xSpeed, int ySpeed, int duration)
    {
        // Only starts the animation; computeScroll applies it on later frames.
        scroller.startScroll(frX, frY, xSpeed, ySpeed, duration);
    }

    @Override
    public void initViews()
    {
        // Views are looked up among existing children, so this must run once the layout has been
        // inflated.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
        titleBar = (RelativeLayout)findViewById(IdRes.layout_titlebar);
        this.updateLayout = (RelativeLayout)titleBar.findViewById(IdRes.update_ly);
        imageWall = (ImageWallLayout)findViewById(IdRes.layout_imagewall);
        listView = (PullDownListView)findViewById(IdRes.lv_image);
        banner = (BannerLayout)findViewById(IdRes.layout_banner);

        imageWall.initViews();

        // A transparent selector and a cache color hint of 0 stop the list from drawing a
        // highlight or a solid fill over the thumbnails while scrolling.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setImageWall(imageWall);
        listView.setBannerLayout(banner);
        listView.setCacheColorHint(0);
        // The cast to Activity means this view must be created with an Activity context.
        header = (LinearLayout) ((Activity)getContext()).getLayoutInflater().inflate(LayoutRes.item_listview_imagewall_header, null, false);
        listView.addHeaderLayout(header);
        footer = (LinearLayout) ((Activity)getContext()).getLayoutInflater().inflate(LayoutRes.item_listview_imagewall_footer, null, false);
        listView.addFooterView(footer);
        MainListAdapter adapter = new MainListAdapter((Activity)getContext());
        listView.setMultipleAdapter(adapter);
        listView.setOnScrollListener(new ThumbnailScrollListener(this));
        // setOverScrollMode exists from API 9 onward, which is why the version is checked; the
        // list then shows no over-scroll effect.
        if (Build.VERSION.SDK_INT >= 9)
        {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The banner image is pulled up by 60 dp through a negative top margin, balanced by an
        // equal bottom margin.
        ImageView bannerImageView = (ImageView)banner.findViewById(IdRes.iv_banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImageView.getLayoutParams();
        int bannerHeight = CommonUtils.dpToPx(getContext(), 60);
        params.topMargin = -bannerHeight;
        params.bottomMargin = bannerHeight;
        bannerImageView.setLayoutParams(params);

        setupEmptyView();

        bindPullDown();

        bindScrollDirection();

        bindAdapterListeners(adapter);

        bindHeaderClick();


        ImageView search = (ImageView)titleBar.findViewById(IdRes.iv_search);
        ImageView category = (ImageView)titleBar.findViewById(IdRes.iv_category);

        search.setOnClickListener(searchClickListener);
        category.setOnClickListener(categoryClickListener);
    }

    private void bindAdapterListeners(MainListAdapter adapter)
    {
        adapter.setEndListener(new ListTypeListener(this));
        adapter.setItemListener(scrollListener);
        adapter.setHeaderListener(scrollTouchHandler);
    }


    private void bindHeaderClick()
    {
        header.setOnClickListener(new RefreshClickListener(this));
    }

    private void setupEmptyView()
    {
        // It is inflated with the list as parent only to get layout params, then added to the
        // list's parent, because an AdapterView rejects addView; setEmptyView then shows it
        // whenever the adapter is empty.
        EmptyView emptyView = (EmptyView) ((Activity)getContext()).getLayoutInflater().inflate(LayoutRes.view_image_list_empty,
                listView, false);

        // The retry button's listener also gets the empty view so that it can change the view's
        // state.
        emptyView.setOnClickListener(new EmptyClickListener(this));
        emptyView.setBtnOnClickListener(new EmptyRetryListener(this, emptyView));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    private void bindPullDown()
    {
        listView.setOnPullDownListener(new ListLoadListener(this));
    }

    void bindScrollDirection(){
        listView.setScrollDirectionListener(new NoOpListener(this));
    }
}

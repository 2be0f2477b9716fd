/*
 * A fluent builder that collects the activity, mode, title, frame layout, search view, tools view
 * and WallpaperLoader, then passes itself to the MainPagePresenter constructor in build. Each
 * setter returns the builder so calls can be chained. Fields never set stay null, and mode stays
 * 0.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;

public class MainViewBuilder {
    protected Activity activity;
    int mode;
    String title;

    WpToolsView toolsView;
    SearchAndCateView searchView;
    WallpaperLoader controller; //数据请求处理类
    MainFrameLayout frameLayout; // 即类似左右菜单的可以左右滑动的容器

    public MainPagePresenter build() {
        return new MainPagePresenter(this);
    }

    public MainViewBuilder setActivity(Activity _activity, int _mode, String _title) {
        activity = _activity;
        mode = _mode;
        title = _title;
        return this;
    }

    public MainViewBuilder setFrameLayout(MainFrameLayout layout) {
        frameLayout = layout;
        return this;
    }

    public MainViewBuilder setSearchView(SearchAndCateView view) {
        searchView = view;
        return this;
    }

    public MainViewBuilder setToolsView(WpToolsView view) {
        toolsView = view;
        return this;
    }

    public MainViewBuilder setController(WallpaperLoader presenter) {
        controller = presenter;
        return this;
    }

}

/*
 * Popup menu for a tapped web address, titled with the full URL and offering to open or copy it.
 * Opening fires an ACTION_VIEW intent. Copying puts the URL on the clipboard and notifies the
 * listener with LinkAction.Copy. Both choices dismiss the menu and report a KPI event, so show
 * must run before any click.
 */
package com.dramelix.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.widget.TitledPopupMenu;

class WebAddrMenu extends LinkActionBase implements View.OnClickListener {
    private final Context context;
    private final View view;

    private TitledPopupMenu menu;

    private final String openLabel = "\u6253\u5F00\u94FE\u63A5";
    private final String copyLabel = "\u590D\u5236\u94FE\u63A5";

    private final String[] labels = new String[] {
        openLabel, copyLabel
    };

    public WebAddrMenu(View view, LinkMatch match, LinkListener listener) {
        super(match, listener);

        this.context = view.getContext();
        this.view = view;
    }

    void show() {
        menu = new TitledPopupMenu(this.view);

        String url = this.getFullText();
        menu.show(url, labels, this);
    }

    @Override
    public void onClick(View view) {
        // The item is found by its label text in the tag; any other label is ignored.
        String label = (String) view.getTag(R.id.titled_popup_menu_item_tag);

        if (label.equals(openLabel)) {
            String url = getPrefix() + getBody();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);

            menu.dismiss();
            KpiMgr.submitAsync(context, "b109");

        } else if (label.equals(copyLabel)) {
            String url = this.getFullText();
            ClipboardManager cmg = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmg.setText(url);
            menu.dismiss();
            this.notifyAction(LinkAction.Copy);
            KpiMgr.submitAsync(context, "b110");
        }
    }
}

/*
 * Popup menu for a tapped phone number, titled with the number, offering four labelled actions:
 * dial it with a tel: intent, open a chat with it, add it to contacts, or copy it. Each choice
 * dismisses the menu and reports a KPI event, and copying also notifies the listener with
 * LinkAction.Copy. show must run before any click, because onClick uses the menu it creates.
 */
package com.dramelix.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.view.View;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.dramelix.widget.ContactMenuHelper;
import com.dramelix.widget.TitledPopupMenu;

class PhoneNumberMenu extends LinkActionBase implements View.OnClickListener {
    private final Context context;
    private final View view;

    private final String number;

    private TitledPopupMenu menu;

    private final String dialLabel = "\u62E8\u53F7";
    private final String smsLabel = "\u53D1\u77ED\u4FE1";
    private final String addContactLabel = "\u6DFB\u52A0\u5230\u8054\u7CFB\u4EBA";
    private final String copyLabel = "\u590D\u5236";

    /**
     * This order sets the item order. onClick tells items apart by label text, so the labels must
     * stay distinct.
     */
    private final String[] labels = new String[] {
        dialLabel, smsLabel, addContactLabel, copyLabel
    };

    public PhoneNumberMenu(View view, LinkMatch match, LinkListener listener) {
        super(match, listener);

        this.context = view.getContext();
        this.view = view;
        // The number is the match text without any prefix, already reduced to digits and plus
        // signs when it came from the phone regex.
        this.number = this.getBody();
    }

    @SuppressLint("InflateParams")
    void show() {
        menu = new TitledPopupMenu(this.view);

        menu.show(this.number, labels, this);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the label text, so the item is found by string equality with a label
        // field. An unknown label does nothing and leaves the menu open.
        String label = (String) view.getTag(R.id.titled_popup_menu_item_tag);

        if (label.equals(dialLabel)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
            // Browser.EXTRA_APPLICATION_ID names this app as the intent's source.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
            menu.dismiss();
            KpiMgr.submitAsync(context, "b104");
        } else if (label.equals(smsLabel)) {
            DrameLixApp.getInstance().openChatSimple(context, number);
            menu.dismiss();
            KpiMgr.submitAsync(context, "b105");
        } else if (label.equals(addContactLabel)) {
            // Here the menu closes before the contact choice opens on the same anchor view.
            menu.dismiss();
            ContactMenuHelper.showContactChoice(this.view, "", number);
            KpiMgr.submitAsync(context, "b106");
        } else if (label.equals(copyLabel)) {
            ClipboardManager cmg = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmg.setText(number);
            menu.dismiss();
            this.notifyAction(LinkAction.Copy);
            KpiMgr.submitAsync(context, "b107");
        }
    }
}

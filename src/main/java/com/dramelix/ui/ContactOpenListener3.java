/*
 * Opens ContactInfoActivity for a tapped spam entry. Before launching, it stores the node in the
 * app singleton as both the tel reference and the selected tel.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

 class ContactOpenListener3 implements View.OnClickListener
{
    ContactOpenListener3(SpamListAdapter adapter, TelNode node)
    {
        this.adapter = adapter;
        this.node = node;
    }

    public void onClick(View v)
    {
        // Group nodes are ignored; only single entries open the detail screen.
        if(!node.isGroupType())
        {
            DrameLixApp.getInstance().setTelReference(node);
            DrameLixApp.getInstance().setSelectedTel(node);
            Bundle bundle = new Bundle();
            // The node's type value is passed under the key ContactId.
            bundle.putInt("ContactId", node.type);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(adapter.context, ContactInfoActivity.class);
            adapter.context.startActivity(intent);
        }
    }

    final SpamListAdapter adapter;
    final TelNode node;
}

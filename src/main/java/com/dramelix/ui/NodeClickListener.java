/*
 * Shows the adapter's popup menu for a tapped single (non-group) entry that has an address. Group
 * nodes and entries with a null address do nothing.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;

 class NodeClickListener implements View.OnClickListener
{
	NodeClickListener(SpamListAdapter adapter, TelNode node)
	{
		this.adapter = adapter;
		this.node = node;
	}

	public void onClick(View v)
	{
        if(!node.isGroupType())
        {
            String number = node.address;
            if(number != null)
                if(node.isError())
                {
                    // Only error nodes pass their name on, with null turned into an empty string;
                    // all other nodes get an empty name.
                    String name = node.name == null ? "" : node.name;
                    adapter.showPopupMenu(name, number);
                } else
                {
                    String name = "";
                    adapter.showPopupMenu(name, number);
                }
        }
    }

    final SpamListAdapter adapter;
    final TelNode node;
}

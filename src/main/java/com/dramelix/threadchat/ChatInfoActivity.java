/*
 * Shows the members of a pending group send in a grid, with a title that carries their count, and
 * a back control that finishes the activity. It finishes at once if the app's tel list check
 * returns true or there is no talking tel node.
 */
package com.dramelix.threadchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;

public class ChatInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private DrameLixApp      app;
	private ChatInfoAdapter   membersAdapter;;
	ArrayList                 members = new ArrayList();

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.chatinfo_back_exit:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_info);

		app = DrameLixApp.getInstance();

		TelNode telNode = app.getTalkingTel();

		if(app.checkTelList() || telNode == null) {
			finish();
		} else {
			membersAdapter = new ChatInfoAdapter(this);

			findViewById(R.id.chatinfo_back_exit).setOnClickListener(this);
			TextView chatinfo_title_tv = (TextView) findViewById(R.id.chatinfo_title_tv);
			GridView gridView= (GridView) findViewById(R.id.members_gridview_chatinfo);
			gridView.setAdapter(membersAdapter);
			gridView.setOnItemClickListener(this);
			
			// This local shadows the field of the same name. The field keeps the instance taken
			// from getInstance.
			DrameLixApp app = (DrameLixApp)getApplication();
			if(app != null && app.pendingList != null)
			{
				// members takes the app's pendingList reference itself, so later changes to that
				// list show up here. The title is only set when the list exists.
				members = app.pendingList;
				chatinfo_title_tv.setText("群发人员("+members.size()+")");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
	}
}

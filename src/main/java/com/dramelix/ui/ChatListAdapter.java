/*
 * Backs the spam chat list: each row shows one ChatRecord's body, time and sender avatar, wired to
 * this package's click and long-press listeners. The constructor fixes a maximum bubble width from
 * the screen once. getView then inflates a fresh row for every position without reusing
 * convertView. The sender is looked up in the app's contact cache by address, then by the SMS
 * thread id, and otherwise built from the bare address.
 */
package com.dramelix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.ChatRecord;
import com.dramelix.bean.TelNode;
import com.dramelix.threadchat.ChatMessageUtils;
import com.dramelix.threadchat.SmsTextView;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Raw list of ChatRecord. The spam item listeners replace it after a delete or restore, and a
     * null list makes the adapter report no rows.
     */
    public ArrayList items;
    Context context;    
    private int maxWidth;
    
    public ChatListAdapter(Context context,ArrayList items){
        this.items=items;
        this.context=context;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        Resources mResource = context.getResources();
       // A 240 dpi (hdpi) screen 480 pixels wide takes a fixed width from resources. Elsewhere the
       // width is the screen width minus twice the avatar width and both margins, minus one arrow
       // width. For example, on a 720-pixel screen with a side margin of 10, an avatar of 40, a
       // gap of 5 and an arrow of 10, the width is 720 - 55*2 - 10 = 600.
       if(dm.densityDpi == 240 && dm.widthPixels == 480){
            maxWidth = (int) mResource.getDimension(R.dimen.spmalist_contentview_maxWidth);
       }else{
            maxWidth = dm.widthPixels - (int) (
                     mResource.getDimension(R.dimen.chatlist_avatar_screenside_distance)
                    + mResource.getDimension(R.dimen.chatlist_avatar_width) 
                    + mResource.getDimension(R.dimen.chatlist_avatar_msg_distance))*2 
                    - (int) mResource.getDimension(R.dimen.chatlist_msgContainer_arrowWidth);
            
       }
       
    }
    public int getCount(){
        return items != null ? items.size():0;
    }
    public Object getItem(int position){
        return items != null ? items.get(position):null;
    }
    public long getItemId(int position){
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater factory = LayoutInflater.from(context);
        
        // Inflated with a null parent and ignoring convertView, so every call builds a new row.
        View row=factory.inflate(R.layout.item_chat_text_left, null);
        ImageView avatar = (ImageView)row.findViewById(R.id.chat_icon);
        
        SmsTextView content=(SmsTextView)row.findViewById(R.id.tv_chatcontent);
        content.setMaxWidth(maxWidth);

        TextView time = (TextView) row.findViewById(R.id.tv_msgIndicator);
        
        // look the sender up by address, then by thread, else build a bare node
        TelNode node = DrameLixApp.getInstance().findTelByAddress(((ChatRecord)items.get(position)).address);
        if(node == null){
            int threadId =SmsMessageStore.findThreadIdByAddress(((ChatRecord) items.get(position)).address);
            node = DrameLixApp.getInstance().findTelByThreadId(threadId);
        }
        if(node == null) node = TelNode.fromAddress(((ChatRecord) items.get(position)).address);

        AvatarLoader.getInstance().showAvatar(node, avatar);
        
        content.setText(((ChatRecord)items.get(position)).body);
        LayoutUtil.linkifyTextView(content);
        time.setText(ChatMessageUtils.formatMsgTime(((ChatRecord)items.get(position)).date) );
        // The long-press listener sits on the text view, not the row, and carries this row's
        // position for the spam item menu.
        content.setOnCreateContextMenuListener(new ChatItemContextMenuListener(this, position));
        String address = ((ChatRecord)items.get(position)).address;
       if(node == null){
            avatar.setOnClickListener(new ChatItemTextAvatarListener(this, address, avatar));
        }else{
             // System-type nodes get the contact popup on avatar click; every other node uses
             // ContactOpenListener2.
             if(node.isSystemType()){
                 avatar.setOnClickListener(new ChatItemNodeAvatarListener(this, node, avatar));
             }else{
                 avatar.setOnClickListener(new ContactOpenListener2(this, node));
                
             }
        }

        return row;
    }
}

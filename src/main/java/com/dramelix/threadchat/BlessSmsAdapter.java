/*
 * Feeds a bless-SMS list where message rows are mixed with category separator rows, driven by the
 * itemTypes array that runs parallel to items. A zero entry marks a message row, whose text comes
 * from the map key smsInfotv. Codes 1 to 10 each pick a fixed category label for a separator row.
 * getItemViewType and isEnabled read the same array, so separators get the separator layout and
 * cannot be tapped. Each view is built with a new BlessViewHolder stored as its tag.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;

import java.util.List;
import java.util.Map;

/*
 * 祝福短信列表的适配器，按分类插入分割线
 */
class BlessSmsAdapter extends BaseAdapter
{
    /**
     * View type codes returned by getItemViewType. isEnabled also compares TYPE_ITEM directly with
     * the raw itemTypes code, because 0 means a message row in both.
     */
    final int TYPE_ITEM = 0;
    final int TYPE_SEPARATOR = 1;
    private List<Map<String, Object>>items;
    private LayoutInflater inflater;
    /**
     * Must hold at least items.size() entries, or getView and isEnabled throw
     * ArrayIndexOutOfBoundsException for the extra positions. For example, {1,0,0,2,0} gives a 给领导
     * separator, two messages, a 给朋友 separator and one more message.
     */
    private int[] itemTypes;

    /** itemTypes: 0为短信条目，其余为分类分割线 */
    public BlessSmsAdapter(Context context, List<Map<String,Object>> items, int[] itemTypes) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.itemTypes = itemTypes;
    }

    @Override
    public int getCount() {
        // The row count comes from items alone. Separator rows therefore need their own entries in
        // items, even though only getItem returns those entries.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID follows its position and not its content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero code collapses to TYPE_SEPARATOR. getView reads the exact category code
        // again to choose the label.
        return (itemTypes[position] == 0) ? TYPE_ITEM : TYPE_SEPARATOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        // Both branches inflate a fresh layout and holder whether or not a recycled view is passed
        // in, so the returned view always matches this position's type.
        if (convertView == null) {
            BlessViewHolder headViewHolder;
            switch (type) {
                case TYPE_SEPARATOR: // 分割线
                    convertView = inflater.inflate(
                            R.layout.blesssms_separator, parent, false);
                    headViewHolder = new BlessViewHolder(this);
                    headViewHolder.textView = (TextView) convertView
                            .findViewById(R.id.bless_text_separator);
                    // Codes 1 to 10 map to fixed labels; code 3, for instance, shows 给亲人. Any
                    // other non-zero code leaves the separator layout's own text.
                    if (itemTypes[position] == 1){
                        headViewHolder.textView.setText("给领导");
                    }else if (itemTypes[position] == 2){
                        headViewHolder.textView.setText("给朋友");
                    }else if (itemTypes[position] == 3){
                        headViewHolder.textView.setText("给亲人");
                    }else if (itemTypes[position] == 4){
                        headViewHolder.textView.setText("给老师");
                    }else if (itemTypes[position] == 5){
                        headViewHolder.textView.setText("给同事");
                    }else if (itemTypes[position] == 6){
                        headViewHolder.textView.setText("给恋人（男）");
                    }else if (itemTypes[position] == 7){
                        headViewHolder.textView.setText("给恋人（女）");
                    }else if (itemTypes[position] == 8){
                        headViewHolder.textView.setText("向他表白 ");
                    }else if (itemTypes[position] == 9){
                        headViewHolder.textView.setText("向她表白 ");
                    }else if (itemTypes[position] == 10){
                        headViewHolder.textView.setText("给恋人");
                    }
                    convertView.setTag(headViewHolder);
                    break;
                case TYPE_ITEM: // 祝福短信条目
                    convertView = inflater.inflate(R.layout.blessingsms_lay, null);
                    headViewHolder = new BlessViewHolder(this);
                    headViewHolder.textView = (TextView) convertView
                            .findViewById(R.id.tv_bless);
                    // The cast expects the smsInfotv value to be a String; any other type throws
                    // ClassCastException.
                    headViewHolder.textView.setText((String) items.get(position)
                            .get("smsInfotv"));

                    convertView.setTag(headViewHolder);
                    break;
            }

        } else {
            BlessViewHolder headViewHolder;
            switch (type) {
                case TYPE_SEPARATOR: // 分割线
                    convertView = inflater.inflate(R.layout.blesssms_separator, parent, false);
                    headViewHolder = new BlessViewHolder(this);
                    headViewHolder.textView = (TextView) convertView.findViewById(R.id.bless_text_separator);
                    convertView.setTag(headViewHolder);
                    if (itemTypes[position] == 1){
                        headViewHolder.textView.setText("给领导");
                    }else if (itemTypes[position] == 2){
                        headViewHolder.textView.setText("给朋友");
                    }else if (itemTypes[position] == 3){
                        headViewHolder.textView.setText("给亲人");
                    }else if (itemTypes[position] == 4){
                        headViewHolder.textView.setText("给老师");
                    }else if (itemTypes[position] == 5){
                        headViewHolder.textView.setText("给同事");
                    }else if (itemTypes[position] == 6){
                        headViewHolder.textView.setText("给恋人（男）");
                    }else if (itemTypes[position] == 7){
                        headViewHolder.textView.setText("给恋人（女）");
                    }else if (itemTypes[position] == 8){
                        headViewHolder.textView.setText("向他表白 ");
                    }else if (itemTypes[position] == 9){
                        headViewHolder.textView.setText("向她表白 ");
                    }else if (itemTypes[position] == 10){
                        headViewHolder.textView.setText("给恋人 ");
                    }
                    break;
                case TYPE_ITEM: // 祝福短信条目
                    convertView = inflater.inflate(R.layout.blessingsms_lay, null);
                    headViewHolder = new BlessViewHolder(this);
                    headViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_bless);
                    convertView.setTag(headViewHolder);
                    headViewHolder.textView.setText((String) items.get(position).get("smsInfotv"));
                    break;
            }
        }
        return convertView;
    }

    /** 分割线不可点击 */
    @Override
    public boolean isEnabled(int position) {
        // Message rows keep BaseAdapter's default, while every separator code returns false, so
        // separators cannot be tapped or selected.
        if(itemTypes[position] == TYPE_ITEM) {
            return super.isEnabled(position);
        }
        return false;
    }

}

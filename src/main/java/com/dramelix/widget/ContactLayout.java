/*
 * Recipient header that shows chosen contacts as NameChip views and keeps a one-line summary of
 * them. contactViews and the children of contactContainer hold the same chips in the same order,
 * and each chip carries an address and display text. bindViews must run first, because it finds
 * the child views, creates contactViews and attaches the input listeners. Each adding method
 * dedupes by address, clears the input and calls layoutChips, which positions chips by margins and
 * sizes the scroll view. The batch adds and clearContacts also rebuild the summary. getContactList
 * and getRecipList export the chips in order.
 */
package com.dramelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.search.SearchTextListener;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactLayout extends RelativeLayout
{
    /**
     * The external search box handed in by bindViews, separate from inputEdit inside this layout.
     */
    public EditText searchInput;
    RelativeLayout topContainer;
    RelativeLayout contactContainer;
    ScrollView  contactScroll;
    private TextView titleText;
    private TextView summaryText;
    EditText inputEdit;
    /**
     * Chips in display order; every entry is also a child of contactContainer.
     */
    ArrayList contactViews;
    SearchTextListener searchBarListener;
    /**
     * Called at the end of every layoutChips pass.
     */
    private ListRefreshListener contactUpdateListener;
    
    Context context;

    public ContactLayout(Context context)
    {
        super(context);
        this.context = context;
    }

    public ContactLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public ContactLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns the value unchanged when there is no context, so it is then treated as pixels.
     */
    private int dpToPx(int value)
    {
        if(context != null)
            value = LayoutUtil.dpToPx(context, (float) value);
        return value;
    }

    /**
     * A chip whose address is already present is ignored without notice.
     */
    private void addContact(String name, String address)
    {
        int i = 0;

        while(i < contactViews.size()) 
        {
            if(address.equals(((NameChip)contactViews.get(i)).address))
                return;            
            i++;
        }

        NameChip namechip = new NameChip(context);
        namechip.address = address;
        // An empty name shows the address and records the ABV event; a name that trims to a phone
        // pattern also records it, yet the untrimmed name is shown.
        if(name == null || name.length() == 0)
        {
            namechip.setText(address);
            KpiMgr.getInstance().submitAsync(context, "ABV");
            MobclickAgent.onEvent(context, "ABV");
        } else
        {
            String trimmedName = name.trim();
            if(SysUtils.isPhoneNumberPattern(trimmedName))
            {
            	KpiMgr.getInstance().submitAsync(context, "ABV");
                MobclickAgent.onEvent(context, "ABV");
            }
            namechip.setText(name);
        }
        // name mirrors the shown text, so it equals the address when no name was given.
        namechip.name = namechip.getText().toString();
        contactViews.add(namechip);
        contactContainer.addView(namechip);
        // The select callback gets this layout and the chip it belongs to.
        namechip.setOnClickViewListener(new NameChipSelectCallback(this,namechip));
    }

    final void updateSummary()
    {
        summaryText.setText("");
        if(contactViews.size() == 0)
            return;

        // 最大宽度
        int maxWidth = contactContainer.getWidth() - titleText.getWidth() - dpToPx(5);

        String fitted = "";
        int lastShown = 0;
        int index = 0;
        do
        {
            // Walks the chips in order until one no longer fits beside the text gathered so far.
            if(index >= contactViews.size())
                break;
            NameChip namechip = (NameChip)contactViews.get(index);
            summaryText.setText(namechip.getText());
            summaryText.append("\u3001");
            // chipWidth is this chip plus separator and fittedWidth the accumulated text;
            // setText(fitted) is only used for measuring.
            int chipWidth = (int)summaryText.getPaint().measureText(summaryText.getText().toString());
            summaryText.setText(fitted);
            int fittedWidth = (int)summaryText.getPaint().measureText(summaryText.getText().toString());
            if(chipWidth + fittedWidth < maxWidth)
            {
                fitted = fitted + namechip.getText();
                // No separator follows the last chip, so a fully fitting list ends with a name.
                if(index != contactViews.size() - 1)
                    fitted = fitted + "\u3001";
                lastShown = index;
            } else
            {
                // When a chip overflows, the accumulated text plus suffix is measured. If it fits,
                // names through index - 1 are kept, otherwise through index - 2, never below 0. The
                // measured suffix carries a fixed count.
                summaryText.setText(fitted + "\u2026\u7B4910\u4EBA");
                if((int)summaryText.getPaint().measureText(summaryText.getText().toString()) < maxWidth)
                    lastShown = index - 1;
                else
                    lastShown = index - 2;
                if(lastShown < 0)
                    lastShown = 0;
                break;
            }
            index++;
        } while(true);
        String summary = "";
        // If every chip fits, lastShown is the last index and no suffix is added. For example, if
        // chip 3 overflows and the suffix does not fit, chips 0 to 1 are shown with the real total.
        for(int i = 0; i <= lastShown; i++)
        {
            summary = summary + ((NameChip)contactViews.get(i)).getText();
            if(i != lastShown)
                summary = summary + "\u3001";
        }

        // The suffix shows the real chip count; with 3 of 12 chips shown, it reads 12.
        if(lastShown + 1 != contactViews.size())
            summary = summary + "\u2026\u7B49" + String.valueOf(contactViews.size()) + "\u4EBA";
        summaryText.setText(summary);
    }

    /**
     * Flows chips left to right after the title, wrapping rows at a 5dp indent. The scroll height
     * follows the row count, capped at maxHeight.
     */
    final void layoutChips()
    {
        int maxWidth = getWidth();

        // 根据最大的高度
        int maxHeight = dpToPx(40) + 4 * titleText.getHeight();

        // Starting height, kept when there are no chips and the input stays on the first row.
        int scrollHeight = dpToPx(10) + 2 * titleText.getHeight();
        int x = titleText.getLeft() + titleText.getWidth() + dpToPx(5);
        int y = titleText.getTop();
        int rows = 1;
        int index = 0;
        do
        {
            if(index >= contactViews.size())
                break;
            NameChip namechip = (NameChip)contactViews.get(index);
            int textWidth = (int)namechip.getPaint().measureText(namechip.getText().toString());
            // Each chip takes its text width plus 25dp.
            int chipWidth = textWidth + dpToPx(25);
            // Height for the current row count plus one more row, with 10dp spacing for each.
            scrollHeight = (rows + 1) * titleText.getHeight() + (rows + 1) * dpToPx(10);
            // Wrapping moves to a new row at a 5dp indent, one title height plus 10dp lower, and
            // resizes the scroll view.
            if(x + chipWidth > maxWidth)
            {
                x = dpToPx(5);
                rows++;
                y += titleText.getHeight() + dpToPx(10);
                scrollHeight = (rows + 1) * dpToPx(10) + (rows + 1) * titleText.getHeight();
                if(y > maxHeight)
                {
                    RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
                    scrollParams.height = maxHeight;
                    contactScroll.setLayoutParams(scrollParams);
                } else
                {
                    RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
                    scrollParams.height = scrollHeight;
                    contactScroll.setLayoutParams(scrollParams);
                }
            }
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)namechip.getLayoutParams();
            layoutparams.setMargins(x, y, 0, 0);
            namechip.setLayoutParams(layoutparams);
            index++;
            x += chipWidth;
        } while(true);
        int inputX = x;
        int inputY = y;
        // The input moves to a new row when the last chip ends past two thirds of the width; with
        // x at 650 of 900 (limit 600), it wraps and adds one row to the scroll height.
        if(x > maxWidth * 2 / 3)
        {
            inputX = dpToPx(5);
            inputY = y + (titleText.getHeight() + dpToPx(10));
            scrollHeight = scrollHeight + (titleText.getHeight() + dpToPx(10));
        }
        RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams)inputEdit.getLayoutParams();

        // 左边界 
        inputParams.leftMargin = inputX - titleText.getLeft() - titleText.getWidth();

        // 高度
        inputParams.topMargin = inputY + dpToPx(2);
        inputEdit.setLayoutParams(inputParams);
        // Final height: maxHeight once the input row is below it, otherwise the computed row
        // height.
        if(inputY > maxHeight)
        {
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
            scrollParams.height = maxHeight;
            contactScroll.setLayoutParams(scrollParams);
        } else
        {
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
            scrollParams.height = scrollHeight;
            contactScroll.setLayoutParams(scrollParams);
        }
        if(contactUpdateListener != null)
            contactUpdateListener.onContactUpdate();
    }

    /**
     * Returns the first chip that reports focus, or null when none does.
     */
    final NameChip getFocusNameView()
    {
    	NameChip namechip;
        int i = 0;

        while(i < contactViews.size()) 
        {
             namechip = (NameChip)contactViews.get(i);
            if(namechip.isChipFocused())
                return namechip;           
            i++;
        }

        return null;
    }

    public int getContactCount()
    {
        // Returns 0 before bindViews has created the list.
        int count;
        if(contactViews != null)
            count = contactViews.size();
        else
            count = 0;
        return count;
    }

    /**
     * Looks up children of this layout, so it must run after they exist; calling it again starts a
     * new empty contactViews.
     */
    public void bindViews(EditText searchInputBox)
    {
        topContainer = (RelativeLayout)findViewById(R.id.activity_creatmsg_top_1);
        topContainer.setOnClickListener(new TopClickListener(this));
        summaryText = (TextView)findViewById(R.id.activity_creatmsg_top_content_1);
        searchInput = searchInputBox;
        contactViews = new ArrayList();
        contactScroll = (ScrollView)findViewById(R.id.activity_creatmsg_top_2);
        contactContainer = (RelativeLayout)findViewById(R.id.activity_creatmsg_top_2_Layout);
        titleText = (TextView)findViewById(R.id.activity_creatmsg_top_title_2);


        inputEdit = (EditText)findViewById(R.id.activity_creatmsg_top_content_2);
        inputEdit.setOnClickListener(new InputClickListener(this));
        inputEdit.setOnFocusChangeListener(new ContactLayoutFocusListener(this));
        // Two text watchers are attached, and both get every edit.
        inputEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
        inputEdit.setOnKeyListener(new ContactLayoutKeyListener(this));
        inputEdit.addTextChangedListener(new ContactLayoutTextWatcher(this));
    }

    /**
     * A null node does nothing, and the summary is not rebuilt here.
     */
    public void addContactNode(TelNode telnode)
    {
        if(telnode != null)
        {
            NameChip namechip = getFocusNameView();
            // A focused chip is overwritten in place; if another chip already has the node's
            // address, a toast shows and nothing changes.
            if(namechip != null)
            {
                for(int i = 0; i < contactViews.size(); i++)
                {
                    NameChip other = (NameChip)contactViews.get(i);
                    if(!other.isChipFocused() && telnode.address.equals(other.address))
                    {
                        Toast.makeText(context, "\u5DF2\u6DFB\u52A0\u8FC7\u8BE5\u8054\u7CFB\u4EBA", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                namechip.address = telnode.address;
                // Both text and name take the node's name, so the chip no longer shows the old
                // contact.
                namechip.setText(telnode.name);
                namechip.name = telnode.name;
                inputEdit.setCursorVisible(true);
                // After replacing, focus is cleared from every chip and the input cursor is shown
                // again.
                int j = 0;

                while(j < contactViews.size()) 
                {
                    ((NameChip)contactViews.get(j)).clearChipFocus();
                    j++;
                    
                }

            } else
            {
                addContact(telnode.name, telnode.address);
            }
            inputEdit.setText("");
            layoutChips();
        }
    }

    /**
     * Name lookup order is exact, then fuzzy, then TelNode.fromAddress; a null name makes the chip
     * show the number.
     */
    public void addContactByNumber(String number)
    {
        String name = null;
        TelNode telnode = DrameLixApp.getInstance().findTelByAddress(number);
        if(telnode != null)
        {
            name = telnode.name;
        } else
        {
            TelNode byKeyword = DrameLixApp.getInstance().findTelByKeyword(number);
            if(byKeyword != null)
            {
                name = byKeyword.name;
            } else
            {
                TelNode parsed = TelNode.fromAddress(number);
                if(parsed != null)
                    name = parsed.name;
            }
        }
        // addContact still ignores a number that is already present; this path leaves the summary
        // as it is.
        addContact(name, number);
        inputEdit.setText("");
        layoutChips();
    }

    public void addContacts(ArrayList telNodes)
    {
        // Null or empty input is ignored; otherwise layout and summary run once, after all nodes
        // are added.
        if(telNodes != null && telNodes.size() != 0)
        {
            Iterator iterator = telNodes.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                TelNode telnode = (TelNode)iterator.next();
                addContact(telnode.name, telnode.address);
            } while(true);
            inputEdit.setText("");
            layoutChips();
            updateSummary();
        }
    }

    public String getInputText()
    {
        // The text is trimmed, so whitespace-only input reads as empty.
        return inputEdit.getText().toString().trim();
    }

    public void addContactNumbers(ArrayList numbers)
    {
        if(numbers != null && numbers.size() != 0)
        {
            DrameLixApp sogouchatapp = DrameLixApp.getInstance();
            for(Iterator iterator = numbers.iterator(); iterator.hasNext();)
            {
                String number = (String)iterator.next();
                // Only the exact-address lookup is tried; a miss adds the bare number, which the
                // chip then shows.
                TelNode telnode = sogouchatapp.findTelByAddress(number);
                if(telnode != null)
                    addContact(telnode.name, telnode.address);
                else
                    addContact(null, number);
            }

            inputEdit.setText("");
            layoutChips();
            updateSummary();
        }
    }

    public void clearContacts()
    {
        NameChip namechip;
        // Each chip is detached from contactContainer in the loop's update step, before the list
        // is cleared.
        for(Iterator iterator = contactViews.iterator(); iterator.hasNext(); contactContainer.removeView(namechip))
            namechip = (NameChip)iterator.next();

        contactViews.clear();
        inputEdit.setText("");
        inputEdit.setCursorVisible(true);
        // The search listener is told about the now empty input text.
        if(searchBarListener != null)
            searchBarListener.onTextChanged(inputEdit.getText().toString());
        layoutChips();
        updateSummary();
    }

    public ArrayList getContactList()
    {
        ArrayList arraylist = new ArrayList();
        NameChip namechip;
        // Addresses come out in chip order, with no duplicates, because every adding path checks
        // addresses.
        for(Iterator iterator = contactViews.iterator(); iterator.hasNext(); arraylist.add(namechip.address))
            namechip = (NameChip)iterator.next();

        return arraylist;
    }

    public List getRecipList()
    {
        ArrayList arraylist = new ArrayList();
        NameChip namechip;
        RecipNode recipnode;
        for(Iterator iterator = contactViews.iterator(); iterator.hasNext(); arraylist.add(recipnode))
        {
            namechip = (NameChip)iterator.next();
            recipnode = new RecipNode();
            // The name is the chip's shown text, which is the address for chips added without a
            // name.
            recipnode.name = namechip.getText().toString();
            recipnode.address = namechip.address;
            // contactId stays 0 unless a stored contact matches the address; it then takes that
            // node's type.
            recipnode.contactId = 0;
            TelNode telnode = DrameLixApp.getInstance().findTelByAddress(namechip.address);
            if(telnode != null)
                recipnode.contactId = telnode.type;
        }

        return arraylist;
    }

    /**
     * The listener runs after every layoutChips, including those from clearContacts and each add.
     */
    public void setOnContactUpdateListener(ListRefreshListener listener)
    {
        contactUpdateListener = listener;
    }

    public void setOnSearchBarTextChangeListener(SearchTextListener listener)
    {
        searchBarListener = listener;
    }
}

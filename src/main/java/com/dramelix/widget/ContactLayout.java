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

/**
 * Recipient bar with contact chips, an input after them, and a one-line summary. bindViews must
 * run first because it creates contactViews.
 */
public class ContactLayout extends RelativeLayout
{
    public EditText searchInput;
    RelativeLayout topContainer;
    RelativeLayout contactContainer;
    ScrollView  contactScroll;
    private TextView titleText;
    private TextView summaryText;
    EditText inputEdit;
    ArrayList contactViews;
    SearchTextListener searchBarListener;
    private ListRefreshListener contactUpdateListener;
    
    Context context;

    public ContactLayout(Context context1)
    {
        super(context1);
        context = context1;
    }

    public ContactLayout(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        context = context1;
    }

    public ContactLayout(Context context1, AttributeSet attributeset, int i)
    {
        super(context1, attributeset, i);
        context = context1;
    }

    /**
     * Without a context the value is returned unchanged.
     */
    private int dpToPx(int i)
    {
        if(context != null)
            i = LayoutUtil.dpToPx(context, (float) i);
        return i;
    }

    /**
     * s is the display name and s1 the address. A chip whose address is already present is ignored
     * without notice.
     */
    private void addContact(String s, String s1)
    {
        int i = 0;

        while(i < contactViews.size()) 
        {
            if(s1.equals(((NameChip)contactViews.get(i)).address))
                return;            
            i++;
        }

        NameChip namechip = new NameChip(context);
        namechip.address = s1;
        // With no name the chip shows the address. The "ABV" event is sent here, or when the
        // trimmed name matches a phone number pattern.
        if(s == null || s.length() == 0)
        {
            namechip.setText(s1);
            KpiMgr.getInstance().submitAsync(context, "ABV");
            MobclickAgent.onEvent(context, "ABV");
        } else
        {
            String s2 = s.trim();
            if(SysUtils.isPhoneNumberPattern(s2))
            {
            	KpiMgr.getInstance().submitAsync(context, "ABV");
                MobclickAgent.onEvent(context, "ABV");
            }
            namechip.setText(s);
        }
        namechip.name = namechip.getText().toString();
        contactViews.add(namechip);
        contactContainer.addView(namechip);
        namechip.setOnClickViewListener(new NameChipSelectCallback(this,namechip));
    }

    /**
     * Fills the summary with chip texts joined by a separator, or with a prefix of them followed
     * by a count suffix when they do not fit.
     */
    final void updateSummary()
    {
        summaryText.setText("");
        if(contactViews.size() == 0)
            return;

        // 最大宽度
        int maxWidth = contactContainer.getWidth() - titleText.getWidth() - dpToPx(5);

        String s1 = "";
        int j = 0;
        int k = 0;
        do
        {
            if(k >= contactViews.size())
                break;
            NameChip namechip = (NameChip)contactViews.get(k);
            summaryText.setText(namechip.getText());
            summaryText.append("\u3001");
            // l is this chip plus separator and i1 the accumulated text; setText(s1) is only used
            // for measuring.
            int l = (int)summaryText.getPaint().measureText(summaryText.getText().toString());
            summaryText.setText(s1);
            int i1 = (int)summaryText.getPaint().measureText(summaryText.getText().toString());
            if(l + i1 < maxWidth)
            {
                s1 = s1 + namechip.getText();
                if(k != contactViews.size() - 1)
                    s1 = s1 + "\u3001";
                j = k;
            } else
            {
                // When a chip overflows, the accumulated text plus suffix is measured. If it fits,
                // names through k - 1 are kept, otherwise through k - 2, never below 0. The
                // measured suffix carries a fixed count.
                String s3 = s1 + "\u2026\u7B4910\u4EBA";
                summaryText.setText(s3);
                if((int)summaryText.getPaint().measureText(summaryText.getText().toString()) < maxWidth)
                    j = k - 1;
                else
                    j = k - 2;
                if(j < 0)
                    j = 0;
                break;
            }
            k++;
        } while(true);
        String s5 = "";
        // If every chip fits, j is the last index and no suffix is added. For example, if chip 3
        // overflows and the suffix does not fit, chips 0 to 1 are shown with the real total.
        for(int k1 = 0; k1 <= j; k1++)
        {
            String s6 = s5 + ((NameChip)contactViews.get(k1)).getText();
            s5 = s6;
            if(k1 != j)
                s5 = s5 + "\u3001";
        }

        if(j + 1 != contactViews.size())
            s5 = s5 + "\u2026\u7B49" + String.valueOf(contactViews.size()) + "\u4EBA";
        summaryText.setText(s5);
    }

    /**
     * Flows chips left to right after the title, wrapping rows at a 5dp indent. The scroll height
     * follows the row count, capped at i.
     */
    final void layoutChips()
    {
        int maxDP = getWidth();

        // 根据最大的高度
        int i = dpToPx(40) + 4 * titleText.getHeight();

        int j = dpToPx(10) + 2 * titleText.getHeight();
        int k = titleText.getLeft() + titleText.getWidth() + dpToPx(5);
        int l = titleText.getTop();
        int j1 = 1;
        int k1 = 0;
        do
        {
            if(k1 >= contactViews.size())
                break;
            NameChip namechip = (NameChip)contactViews.get(k1);
            int i2 = (int)namechip.getPaint().measureText(namechip.getText().toString());
            // Chip width is text width plus 25dp of padding.
            int l1 = i2 + dpToPx(25);
            // Height covers the current rows plus one: (rows + 1) * (title height + 10dp). For
            // example, with a 40px title and 10dp = 30px, one row gives 140.
            j = (j1 + 1) * titleText.getHeight() + (j1 + 1) * dpToPx(10);
            // Wrap when the chip would pass the layout width.
            if(k + l1 > maxDP)
            {
                k = dpToPx(5);
                j1++;
                l += titleText.getHeight() + dpToPx(10);
                j = (j1 + 1) * dpToPx(10) + (j1 + 1) * titleText.getHeight();
                if(l > i)
                {
                    RelativeLayout.LayoutParams layoutparams4 = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
                    layoutparams4.height = i;
                    contactScroll.setLayoutParams(layoutparams4);
                } else
                {
                    RelativeLayout.LayoutParams layoutparams5 = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
                    layoutparams5.height = j;
                    contactScroll.setLayoutParams(layoutparams5);
                }
            }
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)namechip.getLayoutParams();
            layoutparams.setMargins(k, l, 0, 0);
            namechip.setLayoutParams(layoutparams);
            k1++;
            k += l1;
        } while(true);
        int j3 = k;
        int k3 = l;
        // If the last row is more than two-thirds full, the input moves to a new row, adding one
        // row height.
        if(k > maxDP * 2 / 3)
        {
            j3 = dpToPx(5);
            k3 = l + (titleText.getHeight() + dpToPx(10));
            j = j + (titleText.getHeight() + dpToPx(10));
        }
        RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)inputEdit.getLayoutParams();

        // 左边界 
        layoutparams1.leftMargin = j3 - titleText.getLeft() - titleText.getWidth();

        // 高度
        layoutparams1.topMargin = k3 + dpToPx(2);
        inputEdit.setLayoutParams(layoutparams1);
        if(k3 > i)
        {
            RelativeLayout.LayoutParams layoutparams2 = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
            layoutparams2.height = i;
            contactScroll.setLayoutParams(layoutparams2);
        } else
        {
            RelativeLayout.LayoutParams layoutparams3 = (RelativeLayout.LayoutParams)contactScroll.getLayoutParams();
            layoutparams3.height = j;
            contactScroll.setLayoutParams(layoutparams3);
        }
        // Listeners are told only after all margins and heights have been set.
        if(contactUpdateListener != null)
            contactUpdateListener.onContactUpdate();
    }

    /**
     * Returns the first focused chip, or null.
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

        namechip = null;              
        return namechip;
    }

    public int getContactCount()
    {
        // Returns 0 before bindViews has created the list.
        int i;
        if(contactViews != null)
            i = contactViews.size();
        else
            i = 0;
        return i;
    }

    /**
     * Views are looked up by id, so this needs the inflated layout. A fresh contactViews drops any
     * earlier chips from tracking.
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
        inputEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
        inputEdit.setOnKeyListener(new ContactLayoutKeyListener(this));
        inputEdit.addTextChangedListener(new ContactLayoutTextWatcher(this));
    }

    /**
     * With a focused chip, that chip takes telnode's number and name unless another chip has the
     * number (toast, no change). Focus is then cleared from all chips. Otherwise the contact is
     * appended. Null does nothing.
     */
    public void addContactNode(TelNode telnode)
    {
        if(telnode != null)
        {
            NameChip namechip = getFocusNameView();
            if(namechip != null)
            {
                for(int i = 0; i < contactViews.size(); i++)
                {
                    NameChip namechip1 = (NameChip)contactViews.get(i);
                    if(!namechip1.isChipFocused() && telnode.address.equals(namechip1.address))
                    {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, "\u5DF2\u6DFB\u52A0\u8FC7\u8BE5\u8054\u7CFB\u4EBA", 0).show();
                        return;
                    }
                }

                namechip.address = telnode.address;
                namechip.setText(telnode.name);
                namechip.name = telnode.name;
                inputEdit.setCursorVisible(true);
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
    public void addContactByNumber(String s)
    {
        String s1 = null;
        TelNode telnode = DrameLixApp.getInstance().findTelByAddress(s);
        if(telnode != null)
        {
            s1 = telnode.name;
        } else
        {
            TelNode telnode1 = DrameLixApp.getInstance().findTelByKeyword(s);
            if(telnode1 != null)
            {
                s1 = telnode1.name;
            } else
            {
                TelNode telnode2 = TelNode.fromAddress(s);
                if(telnode2 != null)
                    s1 = telnode2.name;
            }
        }
        addContact(s1, s);
        inputEdit.setText("");
        layoutChips();
    }

    /**
     * Bulk add. Unlike single adds, this also refreshes the summary. A null or empty list does
     * nothing.
     */
    public void addContacts(ArrayList arraylist)
    {
        if(arraylist != null && arraylist.size() != 0)
        {
            Iterator iterator = arraylist.iterator();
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
        return inputEdit.getText().toString().trim();
    }

    public void addContactNumbers(ArrayList arraylist)
    {
        if(arraylist != null && arraylist.size() != 0)
        {
            DrameLixApp sogouchatapp = DrameLixApp.getInstance();
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                String s = (String)iterator.next();
                TelNode telnode = sogouchatapp.findTelByAddress(s);
                if(telnode != null)
                    addContact(telnode.name, telnode.address);
                else
                    addContact(null, s);
            }

            inputEdit.setText("");
            layoutChips();
            updateSummary();
        }
    }

    /**
     * Removes chips from the container, then reports the emptied input text to the search
     * listener.
     */
    public void clearContacts()
    {
        NameChip namechip;
        for(Iterator iterator = contactViews.iterator(); iterator.hasNext(); contactContainer.removeView(namechip))
            namechip = (NameChip)iterator.next();

        contactViews.clear();
        inputEdit.setText("");
        inputEdit.setCursorVisible(true);
        if(searchBarListener != null)
            searchBarListener.onTextChanged(inputEdit.getText().toString());
        layoutChips();
        updateSummary();
    }

    /**
     * Addresses in chip order.
     */
    public ArrayList getContactList()
    {
        ArrayList arraylist = new ArrayList();
        NameChip namechip;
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
            recipnode.name = namechip.getText().toString();
            recipnode.address = namechip.address;
            // contactId stays 0 when the address matches no contact.
            recipnode.contactId = 0;
            TelNode telnode = DrameLixApp.getInstance().findTelByAddress(namechip.address);
            if(telnode != null)
                recipnode.contactId = telnode.type;
        }

        return arraylist;
    }

    public void setOnContactUpdateListener(ListRefreshListener listrefreshlistener)
    {
        contactUpdateListener = listrefreshlistener;
    }

    public void setOnSearchBarTextChangeListener(SearchTextListener searchtextlistener)
    {
        searchBarListener = searchtextlistener;
    }
}

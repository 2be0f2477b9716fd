/*
 * Drives the screen for composing a new SMS: recipients are gathered in a ContactLayout, the body
 * in an EditText, and the bottom bar offers one send button or two per-SIM buttons depending on
 * dual-SIM state. onCreate wires the views to listener objects that call back into the
 * package-visible methods here, such as updateSendButton, updateCharCount, sendMessage and
 * handleExit. Leaving by Back either saves a draft through the app singleton, asks before
 * discarding a body that has no recipient, or just finishes. The app singleton also carries state
 * between screens: pending contacts, group numbers and a pending number, which onResume consumes
 * and clears.
 */
package com.dramelix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.util.KeyboardStateCallback;
import com.dramelix.util.KeyboardVisibilityListener;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.ValidCallback;
import com.dramelix.widget.ConfirmDialog;
import com.dramelix.widget.ContactLayout;
import com.dramelix.widget.PopupSuggestion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreatMsgActivity extends FragmentActivity implements ValidCallback, KeyboardStateCallback {
    ListView resultList;
    EditText inputEdit;
    private TextView charCountView;
    private View bottomBar;
    ContactLayout contactLayout;
    View sendLayout;
    private RelativeLayout addButtonLayout;
    ContactSearchAdapter listAdapter;
    PopupSuggestion contactPickerDialog;
    /**
     * Gates applyPendingContacts; while false, the app's pending lists are left untouched on
     * resume.
     */
    boolean needsRefresh = false;
    String draftText;
    int simSlot = 0;
    /**
     * Last keyboard visibility reported, so onKeyboardVisibilityChanged can react only to real
     * changes.
     */
    private boolean keyboardShown = false;
    private DrameLixApp app;
    private View sim1Button;
    private View sim2Button;
    /**
     * Created during field initialisation, so it is ready before onCreate attaches it to the send
     * layout.
     */
    private View.OnTouchListener touchListener = new CreateMsgSendTouchListener(this);
    private Button blessButton;

    // The blessing button is only shown inside a fixed date range.
    private void updateBlessButton(Button blessButton) throws ParseException {
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        calStart.setTime(format.parse("2015081900000"));
        calEnd.setTime(format.parse("20150820240000"));
        cal.setTime(currentDate);
        if (calStart.before(cal) && calEnd.after(cal)) {
            blessButton.setVisibility(View.VISIBLE);
        } else {
            blessButton.setVisibility(View.GONE);
        }
    }

    /**
     * Persists the body as a draft for the recipients and makes that conversation the app's
     * current one. An empty recipient list returns at once, saving nothing and showing no toast.
     */
    private void saveDraft(List<RecipNode> recipList, String body) {
        DrameLixApp app = DrameLixApp.getInstance();
        TelNode draft;
        // One recipient reuses or creates that address's entry; the name is overwritten with the
        // chip's name.
        if (recipList.size() == 1) {
            draft = app.getOrCreateTel(recipList.get(0).address);
            draft.name = recipList.get(0).name;
        } else if (recipList.size() > 1) {
            // For recipients A "111" and B "222", the numbers become "111,222" and the names "A,B"
            // once the trailing commas are removed.
            StringBuilder builderNumber = new StringBuilder();
            StringBuilder builderName = new StringBuilder();
            List<String> numbers = new ArrayList<String>();
            for (RecipNode recip : recipList) {
                numbers.add(recip.address);
                builderNumber.append(recip.address).append(",");
                builderName.append(recip.name).append(",");
            }
            int len = builderNumber.length();
            if (len > 0) {
                builderNumber.deleteCharAt(len - 1);
            }
            len = builderName.length();
            if (len > 0) {
                builderName.deleteCharAt(len - 1);
            }

            // An existing group for the same numbers is reused and keeps its name; only a new node
            // takes the joined names.
            draft = app.findTelByRecips(numbers);
            if (draft == null) {
                draft = new TelNode();
                draft.name = builderName.toString();
            }
            draft.type = TelNode.TYPE_GROUP;
            draft.unreadCount = 0;
            draft.pendingCount = 0;
            draft.phoneNumber = builderNumber.toString();
            draft.address = draft.phoneNumber;
            // Recipients are copied only into a node that has none, so a reused group keeps its
            // existing list.
            if (draft.recipients == null) {
                draft.recipients = new ArrayList<RecipNode>();
                draft.recipients.addAll(recipList);
            }
        } else {
            return;
        }
        app.setTalkingMan(draft);
        draft.snippetCount = 3;
        draft.body = body;
        draft.lastTime = System.currentTimeMillis();
        if (draft.phoneNumber == null) {
            draft.phoneNumber = draft.address;
        }

        // A groupId of zero or less means no thread yet: one is looked up from the addresses and
        // the node is registered with the app before the message is saved.
        boolean isNew = draft.groupId <= 0;
        if (draft.type == TelNode.TYPE_GROUP) {
            if (isNew) {
                List<String> addresses = new ArrayList<String>();
                for (RecipNode contact : draft.recipients) {
                    addresses.add(contact.address);
                }
                draft.groupId = SmsMessageStore.findThreadId(addresses);
                app.addOrUpdateTel(draft);
            }
            draft.attachCount = app.saveMsg(draft.groupId, draft.phoneNumber, body, draft.lastTime);
        } else {
            if (isNew) {
                draft.groupId = SmsMessageStore.findThreadIdByAddress(draft.phoneNumber);
                app.addOrUpdateTel(draft);
            }
            draft.attachCount = app.saveMsg(draft.groupId, draft.phoneNumber, body, draft.lastTime);
        }
        // saveMsg's result lands in attachCount, and only a positive value counts as a saved draft
        // for the toast.
        if (draft.attachCount > 0) {
            Toast.makeText(this, "信息已存为草稿", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "保存草稿失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the recipient chips from the app's pending contacts and group numbers. Each list is
     * cleared after use so a later resume cannot add the same entries again.
     */
    private void applyPendingContacts() {
        if (needsRefresh) {
            contactLayout.clearContacts();
            if (app.pendingList != null && app.pendingList.size() > 0) {
                contactLayout.addContacts(app.pendingList);
                app.pendingList.clear();
            }
            if (app.groupList != null && app.groupList.size() > 0) {
                contactLayout.addContactNumbers(app.groupList);
                app.groupList.clear();
            }
            needsRefresh = false;
        }
    }

    /**
     * Sending is shown as disabled when the body is empty, or when there are neither recipient
     * chips nor typed recipient text. This is the same test sendMessage uses to refuse sending.
     */
    final void updateSendButton() {
        if (inputEdit.getText().toString().length() <= 0
                || (contactLayout.getContactCount() <= 0 && contactLayout.getInputText().length() <= 0)) {
            sendLayout.setBackgroundColor(0xfff0f0f0);
            TextView sendTextView = (TextView) sendLayout.findViewById(R.id.chatlist_send_tv);
            sendTextView.setTextColor(0xffb0b0b0);
            sim1Button.setBackgroundResource(R.drawable.simcard1_sendmsg_disable);
            sim2Button.setBackgroundResource(R.drawable.simcard2_sendmsg_disable);
        } else {
            sendLayout.setBackgroundResource(R.drawable.chatlist_sendmsg_bg_sel);
            TextView sendTextView = (TextView) sendLayout.findViewById(R.id.chatlist_send_tv);
            sendTextView.setTextColor(0xff2fbf6e);
            sim1Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim1);
            sim2Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim2);
        }
    }

    // Shows the remaining characters in the current 70-char segment and the segment count.
    final void updateCharCount() {
        // Hidden at 60 characters or fewer. Example: 61 chars gives part_count 0 and shows "9"; 71
        // chars gives part_count 1 and remain 140-71=69, shown as "69(2)"; exactly 70 shows "0".
        if (inputEdit.getText().toString().length() > 60) {
            int message_size = inputEdit.getText().toString().length();
            int part_count = (message_size - 1) / 70;
            int remain = 70 * (part_count + 1) - message_size;
            charCountView.setVisibility(View.VISIBLE);
            if (part_count == 0) {
                charCountView.setText(String.valueOf(remain));
            } else {
                charCountView.setText(
                        String.valueOf(remain) + "(" + String.valueOf(part_count + 1) + ")");
            }
        } else {
            charCountView.setVisibility(View.GONE);
        }
    }

    /**
     * With a body and at least one recipient, pending typed text is first turned into a contact so
     * it is included in the draft. With a body but no recipient, a confirm dialog warns that the
     * message will be discarded. With no body, the screen simply closes.
     */
    final void handleExit() {
        if (inputEdit.getText().toString().length() > 0
                && (contactLayout.getContactCount() > 0
                || contactLayout.getInputText().length() > 0)) {
            if (contactLayout.getInputText().length() > 0) {
                contactLayout.addContactByNumber(contactLayout.getInputText());
            }
            saveDraft(contactLayout.getRecipList(), inputEdit.getText().toString());
            CreatMsgActivity.this.finish();
        } else if (inputEdit.getText().toString().length() > 0) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.show(getSupportFragmentManager(), new CreateMsgCancelDialogListener(this, dialog), "无收信人，您的信息将被丢弃");
        } else {
            CreatMsgActivity.this.finish();
        }
    }

    /**
     * The parameter shadows the simSlot field and is passed straight through as the SIM choice.
     */
    protected void sendMessage(int simSlot) {
        if (null != contactPickerDialog && contactPickerDialog.isShowing()) {
            contactPickerDialog.dismiss();
        }

        if (inputEdit.getText().length() <= 0
                || (contactLayout.getContactCount() <= 0
                && contactLayout.getInputText().length() <= 0)) {
            return;
        }

        // Unconfirmed text in the recipient field becomes a contact so it is included in the send.
        if (contactLayout.getInputText().length() > 0) {
            contactLayout.addContactByNumber(contactLayout.getInputText());
        }
        // The app opens the chat and sends from there, so this screen finishes right after.
        DrameLixApp.getInstance().openChatForRecipsSim(
                CreatMsgActivity.this,
                contactLayout.getContactList(),
                inputEdit.getText().toString(),
                simSlot);
        finish();
    }

    @Override
    public void onValidReceived(ArrayList validList) {
        // The popup is created lazily once and reused for later results.
        if (contactPickerDialog == null) {
            contactPickerDialog = PopupSuggestion.create(this);
        }
        QuickReplyHelper.showValidPopup(this, contactPickerDialog, inputEdit, validList);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Repositions an open popup only when the keyboard state actually flips, since the layout
        // shifts when it does.
        if (contactPickerDialog != null && contactPickerDialog.isShowing() && keyboardShown != visible) {
            contactPickerDialog.showAfterLayout(inputEdit);
        }
        keyboardShown = visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatmsg);
        listAdapter = new ContactSearchAdapter(this, DrameLixApp.getInstance());
        app = DrameLixApp.getInstance();
        bottomBar = findViewById(R.id.activity_creatmsg_bottom);
        View rootView = findViewById(R.id.activity_creatmsg_Layout);
        new KeyboardVisibilityListener(rootView).setListener(this);
        blessButton = (Button) findViewById(R.id.btn_bless_msg);
        try {
            updateBlessButton(blessButton);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        blessButton.setOnClickListener(new CreateMsgBlessListener(this));
        sendLayout = bottomBar.findViewById(R.id.chatlist_send_ly);
        sendLayout.setOnTouchListener(touchListener);
        bottomBar.findViewById(R.id.chatlist_bottom_more).setVisibility(View.GONE);
        inputEdit = (EditText) bottomBar.findViewById(R.id.et_sendmessage);
        inputEdit.setOnClickListener(null);
        inputEdit.setOnFocusChangeListener(new CreateMsgFocusListener(this));
        resultList = (ListView) findViewById(R.id.activity_creatmsg_list);
        resultList.setVisibility(View.GONE);
        resultList.setAdapter(listAdapter);
        resultList.setOnItemClickListener(new CreateMsgItemClickListener(this));
        contactLayout = (ContactLayout) findViewById(R.id.activity_creatmsg_contact_layout);
        contactLayout.bindViews(inputEdit);
        contactLayout.setOnSearchBarTextChangeListener(new CreateMsgSearchListener(this));
        contactLayout.setOnContactUpdateListener(new CreateMsgRefreshListener(this));
        addButtonLayout = (RelativeLayout) findViewById(R.id.activity_creatmsg_btn_add);
        sim1Button = bottomBar.findViewById(R.id.chatlist_sender_sim1);
        sim2Button = bottomBar.findViewById(R.id.chatlist_sender_sim2);
        // When both SIMs are in service, the single send button gives way to the per-SIM pair.
        if (DualSimUtil.isBothSimsInService(this)) {
            sendLayout.setVisibility(View.GONE);
            bottomBar.findViewById(R.id.chatlist_dualsim_container).setVisibility(View.VISIBLE);
        } else {
            sendLayout.setVisibility(View.VISIBLE);
            bottomBar.findViewById(R.id.chatlist_dualsim_container).setVisibility(View.GONE);
        }

        charCountView = (TextView) findViewById(R.id.chatlist_charcount);
        findViewById(R.id.activity_creatmsg_cancel).setOnClickListener(new CreateMsgCommitListener(this));
        inputEdit.addTextChangedListener(new CreateMsgTextWatcher(this));
        sendLayout.setOnClickListener(new CreateMsgOption3Listener(this));
        sim1Button.setOnClickListener(new CreateMsgOption1Listener(this));
        sim2Button.setOnClickListener(new CreateMsgOption2Listener(this));
        addButtonLayout.setOnClickListener(new CreateMsgCreateListener(this));
        // Prefilled body from the launching intent. It is set after the text watcher is attached,
        // so the watcher sees the initial text.
        final String body = getIntent().getStringExtra("sms_body");
        if (body != null) {
            inputEdit.setText(body);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first Back press is handled, and consuming it stops the default finish;
        // handleExit decides whether to save, confirm or close. Repeats and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleExit();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the suggestion popup so it does not outlive the paused screen.
        if (contactPickerDialog != null) {
            contactPickerDialog.restoreAndDismiss(inputEdit);
        }
        DrameLixApp.setBackgroundActivity(this);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so pending contacts are in the chips when the screen returns.
        applyPendingContacts();
        super.onResume();
        DrameLixApp.setForegroundActivity(this);
        // A pending number that is blank or only whitespace is ignored and left in place;
        // otherwise it fills the message input, the cursor goes to its end, and the field is
        // nulled so it is used once.
        if (app.pendingNumber != null && app.pendingNumber.trim().length() > 0) {
            inputEdit.setText(app.pendingNumber);
            inputEdit.setSelection(app.pendingNumber.length());
            inputEdit.requestFocus();
            app.pendingNumber = null;
        }
    }
}

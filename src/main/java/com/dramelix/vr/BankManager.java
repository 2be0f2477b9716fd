/*
 * Process-wide singleton that keeps the bank accounts built from recognized SMS transactions,
 * keyed by card number, and opens the cards and transaction screens. recordTransaction fills the
 * map, and getAccounts returns it sorted by latest transaction. selectAccount and showTransactions
 * set the account that getSelectedAccount later returns. A frozen flag stops both recording and
 * loading until clearAccounts resets it. The TelNode, set by showCards or setTelNode, must be
 * present before loadTransactions, loadLogo or getCardTitle run.
 */
package com.dramelix.vr;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.ContentRecognHelper.BankRecogn;
import com.dramelix.kernel.PubNumRecognizer;
import com.dramelix.util.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BankManager {
    private static final BankManager INSTANCE = new BankManager();

    private TelNode telNode;

    /**
     * Card number to account; a number seen again adds to the existing account instead of creating
     * a second one.
     */
    private Map<String, CardTransactions> accounts = new HashMap<String, CardTransactions>();
    private CardTransactions selectedAccount;
    /**
     * Bank name to card background drawable, filled lazily on the first showCards call.
     */
    private Map<String, Integer> bankLogos = new HashMap<String, Integer>();
    /**
     * A single worker thread, so merge tasks queued by loadTransactions run one at a time in the
     * order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a freeze is seen by any thread that reads the flag later; while true,
     * recordTransaction drops its input and loadTransactions queues no task.
     */
    private volatile boolean frozen = false;

    private BankManager() {
    }

    public static BankManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the list ordered by latestMillis, newest first, and places a tie before existing equal
     * entries. Example: latest values 90 and 50, new 70: it passes 90 (j = 1), stops at 50, and
     * gives 90, 70, 50. The linear scan makes getAccounts quadratic in the number of accounts.
     */
    private static void insertSorted(LinkedList<CardTransactions> accounts,
            CardTransactions account) {
        int j = 0;
        for (CardTransactions ct : accounts) {
            if (account.latestMillis < ct.latestMillis) {
                j++;
            } else {
                break;
            }
        }
        accounts.add(j, account);
    }

    /**
     * Several banks share one drawable; any name not listed here falls back to the default in
     * getBankLogo.
     */
    private void initBankLogos() {
        bankLogos.put("北京银行", R.drawable.bank_card_bg_sel_01);
        
        bankLogos.put("工商银行", R.drawable.bank_card_bg_sel_02);
        bankLogos.put("华夏银行", R.drawable.bank_card_bg_sel_02);
        bankLogos.put("华夏银行信用卡", R.drawable.bank_card_bg_sel_02);
        
        bankLogos.put("广发银行", R.drawable.bank_card_bg_sel_03);
        bankLogos.put("中国银行", R.drawable.bank_card_bg_sel_03);
        
        bankLogos.put("国家开发银行", R.drawable.bank_card_bg_sel_04);
        
        bankLogos.put("花旗银行", R.drawable.bank_card_bg_sel_05);
        
        bankLogos.put("建设银行", R.drawable.bank_card_bg_sel_06);
        bankLogos.put("交通银行", R.drawable.bank_card_bg_sel_06);
        bankLogos.put("浦发银行", R.drawable.bank_card_bg_sel_06);
        bankLogos.put("上海银行境外热线", R.drawable.bank_card_bg_sel_06);
        bankLogos.put("兴业银行", R.drawable.bank_card_bg_sel_06);
        bankLogos.put("交通银行信用卡", R.drawable.bank_card_bg_sel_06);
        
        bankLogos.put("邮储银行", R.drawable.bank_card_bg_sel_07);
        bankLogos.put("邮政银行", R.drawable.bank_card_bg_sel_07);
        
        bankLogos.put("中国农业银行", R.drawable.bank_card_bg_sel_08);
        
        bankLogos.put("中信银行", R.drawable.bank_card_bg_sel_09);
        bankLogos.put("中信银行信用卡", R.drawable.bank_card_bg_sel_09);
        
        bankLogos.put("北京农村商业银行", R.drawable.bank_card_bg_sel_10);
        
    }
    
    /**
     * Exact-name lookup; an unknown or null name, or a call before showCards has filled the map,
     * gives the default background.
     */
    public int getBankLogo(String bankName) {
        Integer icon = bankLogos.get(bankName);
        return icon == null ? R.drawable.bank_card_bg_sel_default: icon;
    }

    public void showCards(Context context, TelNode telNode) {
        // The map is filled only while it is empty, so repeated showCards calls do not rebuild it.
        if (bankLogos.size() == 0) {
            initBankLogos();
        }
        this.telNode = telNode;
        Intent intent = new Intent();
        intent.setClass(context, BankCardsActivity.class);
        context.startActivity(intent);
    }

    public void showAccount(Context context, CardTransactions account) {
        showTransactions(context, account.cardNumber, 0);
    }

    /**
     * An unknown card number leaves selectedAccount null, and nothing starts. The id is stored on
     * the account, where findSelectedIndex later searches for it.
     */
    public void showTransactions(Context context, String cardNumber, long id) {
        selectAccount(cardNumber);
        if (selectedAccount != null) {
            selectedAccount.setSelectedId(id);
            context.startActivity(new Intent(context, BankTransActivity.class));
        }
    }

    public void loadLogo(ImageView v) {
        AvatarLoader.getInstance().showAvatar(telNode, v);
    }

    public void setTelNode(TelNode telNode) {
        this.telNode = telNode;
    }

    public void recordTransaction(BankRecogn bankRecogn,
            String bankName, String fromAddress, long millis) {
        if (!frozen) {
            // The bankName argument is used only when the first transaction for a card number
            // creates its account; later values for that number are ignored.
            CardTransactions account = accounts.get(bankRecogn.strNumber);
            TransactionRecord trans = new TransactionRecord(bankRecogn.strTimeStr,
                    bankRecogn.strMoneyReason, bankRecogn.strMoney,
                    bankRecogn.strTotalMoney, millis, fromAddress);
            if (account == null) {
                account = new CardTransactions(bankName, bankRecogn.strNumber);
                account.addTransaction(trans);
                accounts.put(bankRecogn.strNumber, account);
            } else {
                account.addTransaction(trans);
            }
        }
    }

    /**
     * Returns true when a merge task was queued. When frozen, the handler gets an empty message 0
     * at once and false is returned, so the handler hears back in both cases.
     */
    boolean loadTransactions(Context context) {
        LoadBankTransHandler result = new LoadBankTransHandler(context);
        boolean load = false;
        if (!frozen) {
            // telNode must already be set here, or this dereference fails.
            MsgMergeTask task = new MsgMergeTask(context, result,
                    telNode.groupId, telNode.phoneNumber, TicketType.BankTransaction);
            executor.execute(task);
            load = true;
        } else {
            result.sendEmptyMessage(0);
        }
        return load;
    }

    /**
     * Also clears the frozen flag, so recording and loading resume afterwards.
     */
    public void clearAccounts() {
        accounts.clear();
        frozen = false;
    }

    void selectAccount(String cardNumber) {
        // Null when no account has that card number.
        selectedAccount = accounts.get(cardNumber);
    }

    public void freeze() {
        frozen = true;
    }

    public int getAccountCount() {
        return accounts.size();
    }

    /**
     * Builds a fresh list on each call, ordered newest first through insertSorted, then copies it
     * into an ArrayList for indexed access. Changing the returned list leaves the map alone, but
     * the account objects themselves are shared.
     */
    public ArrayList<CardTransactions> getAccounts() {
        LinkedList<CardTransactions> list = new LinkedList<CardTransactions>();
        for (CardTransactions account : accounts.values()) {
            insertSorted(list, account);
        }
        ArrayList<CardTransactions> sorted = new ArrayList<CardTransactions>();
        sorted.addAll(list);
        return sorted;
    }

    public String getCardTitle() {
        // A recognized name is written back onto telNode, so later calls skip the recognizer. If
        // recognition gives null, it is retried on the next call and the fixed fallback title is
        // returned.
        if (telNode.name == null) {
            telNode.name = PubNumRecognizer.getInstance().pubRecognize(
                    telNode.phoneNumber);
        }
        return telNode.name == null ? "我的银行卡" : telNode.name;
    }

    CardTransactions getSelectedAccount() {
        return selectedAccount;
    }
}

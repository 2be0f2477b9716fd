/*
 * Holder for one ticket row's icon and text views, with no behavior of its own.
 */
package com.dramelix.vr;

import android.widget.ImageView;
import android.widget.TextView;

final class TicketViewHolder {
    ImageView iconView;
    TextView dateView;
    TextView titleView;
    TextView balanceView;
    TextView amountView;
    TextView bodyView;
}

/*
 * RecyclerView adapter showing WalletItem rows in the item_account layout. createVH wraps a row
 * view in VHolder, which finds the four TextViews once. bindData then fills them from the
 * WalletItem at that position.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.WalletItem;
import com.soltador.viiva.sbase.BaseAdapter;

/**
 * 财务明细
 */
public class AccountAdapter extends BaseAdapter<AccountAdapter.VHolder, WalletItem> {

    public AccountAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        WalletItem item = data.get(position);
        // Only a type equal to "支出" gets #F25752, and every other type gets #17BC17; type "支出"
        // with money "8.50" renders as <font color='#F25752'>8.50</font>. item.type must be
        // non-null because equals is called on it.
        holder.money.setText(Html.fromHtml(item.type.equals("支出") ? "<font color='#F25752'>" + item.money + "</font>" : "<font color='#17BC17'>" + item.money + "</font>"));
        holder.action.setText(item.action);
        holder.type.setText(item.type);
        holder.date.setText(item.createTime);
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_account;
    }

    /**
     * Lookups run once per row view, so rebinding a recycled holder only sets text.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView money, action, type, date;

        public VHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.money);
            action = itemView.findViewById(R.id.action);
            date = itemView.findViewById(R.id.date);
            type = itemView.findViewById(R.id.type);
        }
    }
}

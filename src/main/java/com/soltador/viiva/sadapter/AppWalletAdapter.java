/*
 * Shows WalletItem rows with the same item_account layout and view ids as AccountAdapter, but
 * fills the views from different fields.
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

public class AppWalletAdapter extends BaseAdapter<AppWalletAdapter.VHolder, WalletItem> {

    public AppWalletAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        WalletItem item = data.get(position);
        // Money is always drawn in #AD1919, with no branch on type; "3.00" becomes <font
        // color='#AD1919'>3.00</font>.
        holder.money.setText(Html.fromHtml("<font color='#AD1919'>" + item.money + "</font>"));
        // The action, type and date views show orderNum, status and applyTime, so these rows
        // depend on those keys rather than on action and createTime.
        holder.action.setText(item.orderNum);
        holder.type.setText(item.status);
        holder.date.setText(item.applyTime);
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_account;
    }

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

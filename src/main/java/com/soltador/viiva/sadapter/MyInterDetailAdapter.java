/*
 * Renders wallet entries as rows and colours the currency sign and the amount by the entry's type.
 * An entry whose type equals "支出" is drawn grey (#595959), and every other type is drawn red
 * (#AD1919). createVH wraps each row view in a VHolder, and bindData fills it from the WalletItem
 * at that position.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.WalletItem;
import com.soltador.viiva.sbase.BaseAdapter;

public class MyInterDetailAdapter extends BaseAdapter<MyInterDetailAdapter.VHolder, WalletItem> {

    public MyInterDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        WalletItem wallet = data.get(position);
        // Both the sign and the amount go through Html.fromHtml with an inline font colour, and
        // wallet.money is put into the markup as it is. type must not be null, since equals is
        // called on it.
        holder.tvMoney.setText(Html.fromHtml(wallet.type.equals("支出") ? "<font color='#595959'>￥</font>" : "<font color='#AD1919'>￥</font>"));
        holder.money.setText(Html.fromHtml(wallet.type.equals("支出") ? "<font color='#595959'>" + wallet.money + "</font>" : "<font color='#AD1919'>" + wallet.money + "</font>"));
        holder.action.setText(wallet.action);
        holder.type.setText(wallet.type);
        holder.date.setText(wallet.createTime);
        holder.tv_money.setVisibility(View.GONE);

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_my_detail;
    }

    /**
     * Looks up the row's text views once per holder, and bindData reuses them on every rebind.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView money, action, date, type, tvMoney, tv_money;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.money);
            action = itemView.findViewById(R.id.action);
            date = itemView.findViewById(R.id.date);
            type = itemView.findViewById(R.id.type);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}

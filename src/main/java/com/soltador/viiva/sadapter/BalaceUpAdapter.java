/*
 * Fills item_my_detail rows from RechargePage.RechargeBean items, writing plain text into the four
 * TextViews held by VHolder.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.RechargePage;
import com.soltador.viiva.sbase.BaseAdapter;

/**
 * 余额调整明细
 */
public class BalaceUpAdapter extends BaseAdapter<BalaceUpAdapter.VHolder, RechargePage.RechargeBean> {

    public BalaceUpAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        RechargePage.RechargeBean bean = data.get(position);
        // action goes into the type view. orderNum and createTime get text prefixes, so orderNum
        // "A1" shows as 流水A1, and a null createTime shows as 提现事件：null through string
        // concatenation.
        holder.type.setText(bean.action);
        holder.action.setText("流水" + bean.orderNum);
        holder.date.setText("提现事件：" + bean.createTime);
        // money is set as given, without the HTML colouring the wallet adapters use; a null money
        // leaves the view empty.
        holder.money.setText(bean.money);
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_my_detail;
    }

    class VHolder extends RecyclerView.ViewHolder {
        TextView type, action, date, money;

        public VHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            action = itemView.findViewById(R.id.action);
            date = itemView.findViewById(R.id.date);
            money = itemView.findViewById(R.id.money);
        }
    }
}

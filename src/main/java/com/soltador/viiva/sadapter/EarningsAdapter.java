/*
 * Binds each settlement record to a row of four text views: the order id, the time, the paid price
 * prefixed with ￥ and the earned amount followed by 元. Each field is concatenated as it is, so a
 * null field shows as the text "null".
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.Earnings;
import com.soltador.viiva.sbase.BaseAdapter;

/**
 * @description 收益明细Adapter
 */
public class EarningsAdapter extends BaseAdapter<EarningsAdapter.VHolder, Earnings.SettleListBean> {
    public EarningsAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        // Each label is a fixed prefix or suffix joined to the raw field, so formatting such as
        // decimal places comes from the bean's values unchanged.
        Earnings.SettleListBean item = data.get(position);
        holder.earningsId.setText("订单编号：" + item.orderId);
        holder.earningsDate.setText("时间：" + item.createTime);
        holder.earningsPrice.setText("￥" + item.payPrice);
        holder.earningsEarn.setText(item.money + "元");
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_earnings;
    }

    /**
     * The four views are looked up once per holder, so a reused row only has its text reset in
     * bindData.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView earningsEarn;
        TextView earningsPrice;
        TextView earningsDate;
        TextView earningsId;

        public VHolder(View view) {
            super(view);
            earningsEarn = view.findViewById(R.id.earnings_earn);
            earningsPrice = view.findViewById(R.id.earnings_price);
            earningsDate = view.findViewById(R.id.earnings_date);
            earningsId = view.findViewById(R.id.earnings_id);
        }
    }
}

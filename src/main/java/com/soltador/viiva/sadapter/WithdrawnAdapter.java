/*
 * Shows EarningsWithdrawn records as rows. Each row shows the order number, the application time
 * with a label, the amount prefixed with the yuan sign, and the status text exactly as it arrives.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.EarningsWithdrawn;
import com.soltador.viiva.sbase.BaseAdapter;

public class WithdrawnAdapter extends BaseAdapter<WithdrawnAdapter.VHolder, EarningsWithdrawn> {
    public WithdrawnAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        EarningsWithdrawn withdrawn = data.get(position);
        holder.withdrawnId.setText(withdrawn.orderNum);
        // Fields are joined by string concatenation, so a null applyTime or money is shown as
        // "null". For example, money "50.00" is shown as "￥50.00".
        holder.withdrawnDate.setText("提现时间："+withdrawn.applyTime);
        holder.withdrawnPrice.setText("￥"+withdrawn.money);
        // The status is shown as given, with no mapping to a label, unlike the order status in
        // ShoppingGuideAdapter.
        holder.withdrawnType.setText(withdrawn.status);

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_withdrawn;
    }

    /**
     * Looks up every view of the withdrawal row once, when the holder is created. bindData then
     * only sets text on the views it needs.
     */
    class VHolder extends RecyclerView.ViewHolder{
        TextView withdrawnId;
        TextView withdrawnService;
        TextView withdrawnDate;
        TextView withdrawnPrice;
        TextView withdrawnType;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            withdrawnId = itemView.findViewById(R.id.withdrawn_id);
            withdrawnService = itemView.findViewById(R.id.withdrawn_service);
            withdrawnDate = itemView.findViewById(R.id.withdrawn_date);
            withdrawnPrice = itemView.findViewById(R.id.withdrawn_price);
            withdrawnType = itemView.findViewById(R.id.withdrawn_type);
        }
    }
}

/*
 * Lists TbOrder entries as order rows. Each row shows the trade id, item title, creation time, a
 * status label that OrderState.getTbOrderState renders as HTML, and a rounded thumbnail loaded
 * with Glide. The price line depends on tkStatus: status "3" shows the commission, and any other
 * status shows the amount paid.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.OrderState;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.TbOrder;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShoppingGuideAdapter extends BaseAdapter<ShoppingGuideAdapter.VHolder, TbOrder> {
    public ShoppingGuideAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        TbOrder order = data.get(position);
        holder.orderId.setText("订单编号："+order.tradeId);
        holder.orderTitle.setText(order.itemTitle);
        holder.orderDes.setText("时间："+order.createTime);
        // tkStatus must be non-null, since equals is called on it. For example, status "3" with
        // commission 1.2 shows "已返利￥1.2", while status "12" shows alipayTotalPrice instead.
        holder.orderPrice.setText(order.tkStatus.equals("3") ? "已返利￥"+order.commission : "付款￥"+order.alipayTotalPrice);
        // The status text is parsed as HTML, so any tags returned by getTbOrderState are rendered
        // rather than shown as text.
        holder.orderPayState.setText(Html.fromHtml(OrderState.getTbOrderState(order.tkStatus)));
        // Uses the same center-crop and 4dp rounded-corner transform as the product rows, with a
        // placeholder until the image loads.
        Glide.with(context).load(order.pictUrl)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                .placeholder(R.mipmap.placeholder_img).into(holder.orderImg);

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_shopping_guide;
    }

    class VHolder extends RecyclerView.ViewHolder{
        TextView orderId;
        TextView orderTitle;
        TextView orderDes;
        TextView orderPrice;
        TextView orderPayState;

        ImageView orderImg;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.order_id);
            orderTitle = itemView.findViewById(R.id.order_title);
            orderDes = itemView.findViewById(R.id.order_des);
            orderPrice = itemView.findViewById(R.id.order_price);
            orderPayState = itemView.findViewById(R.id.order_pay_state);
            orderImg = itemView.findViewById(R.id.order_img);
        }
    }
}

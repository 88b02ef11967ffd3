/*
 * Binds each Kaola order in the adapter's data list to one row of a RecyclerView. createVH wraps
 * the row view in a VHolder, which looks up the row's views once, and bindData fills them for a
 * position from the KaoLaOrder.DataBean.ListBean stored there. The price line depends on the order
 * status string, and the status label is rendered as HTML from the string that OrderState returns
 * for that status.
 */
package com.soltador.viiva.sadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.KaoLaOrder;
import com.soltador.viiva.common.OrderState;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class KaoLaShoppingGuideAdapter extends BaseAdapter<KaoLaShoppingGuideAdapter.VHolder, KaoLaOrder.DataBean.ListBean> {

    public KaoLaShoppingGuideAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(VHolder holder, int position) {
        KaoLaOrder.DataBean.ListBean resource = data.get(position);
        holder.orderId.setText("订单编号：" + resource.getOrder_id());
        holder.orderTitle.setText(resource.getGoods_name());
        holder.orderDes.setText("时间：" + resource.getOrder_time());
        // Status "100" shows the commission with a rebate label, and any other status shows the
        // paid price. equals is called on the status itself, so the status must not be null.
        if (resource.getOrder_status().equals("100")) {
            holder.orderPrice.setText("已返利￥" + resource.getCommission());
        } else {
            holder.orderPrice.setText("付款￥" + resource.getPay_price());
        }
        // The string from getKlOrderState goes through Html.fromHtml, so any markup in it is
        // rendered instead of shown as text.
        holder.orderPayState.setText(Html.fromHtml(OrderState.getKlOrderState(resource.getOrder_status())));
        // The image is centre-cropped first and then given corners of 4 dp, converted to pixels
        // for this screen. The placeholder shows until the load finishes.
        Glide.with(context).load(resource.getImage())
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.orderImg);
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_kao_la_shopping_guide;
    }

    /**
     * Finds the row's views by id once, when the holder is created. bindData then reuses them and
     * overwrites every text and the image on each bind.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView orderId, orderTitle, orderDes, orderPrice, orderPayState;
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

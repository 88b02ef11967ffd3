/*
 * Lists JdOrder records as rows. Each row shows the order number, goods name, creation time, a
 * price line, a status label and the product image. The price line and the status label both
 * depend on orderStatus, which is kept as a string. OrderState maps that string to the label's
 * markup.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.OrderState;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.JdOrder;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class JdShoppingGuideAdapter extends BaseAdapter<JdShoppingGuideAdapter.VHolder, JdOrder> {



    public JdShoppingGuideAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        JdOrder item = data.get(position);
        holder.orderId.setText("订单编号：" + item.orderId);
        holder.orderTitle.setText(item.goodsName);
        holder.orderDes.setText( "时间：" + item.createTime);

        // 状态 18 显示返利金额，其余显示付款金额
        String priceText = "";
        // The status is compared as a string, so a null orderStatus throws NullPointerException.
        // For example, "18" with commission "2.3" shows 已返利￥2.3, while any other status with price
        // "99" shows 付款￥99.
        if (item.orderStatus.equals("18")) {
            priceText = "已返利￥" + item.commission;
        } else {
            priceText = "付款￥" + item.price;
        }

        holder.orderPrice.setText(priceText);
        // The text returned by getJdOrderState is parsed as HTML, so any tags in it become styling
        // rather than literal characters.
        holder.orderPayState.setText(Html.fromHtml(OrderState.getJdOrderState(item.orderStatus)));
        // The image is center-cropped to the view and given 4dp corners. The placeholder shows
        // until the load finishes.
        Glide.with(context)
                .load(item.imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4f)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.orderImg);

    }
    @Override
    public int provideItemLayoutId() {
        return R.layout.item_shopping_guide;
    }
    /**
     * Looks up the order row's views once per holder, so bindData can reuse them on every rebind.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView orderId;
        TextView orderTitle;
        TextView orderDes;
        TextView orderPrice;
        TextView orderPayState;
        ImageView orderImg;


        public VHolder(View itemView) {
            super(itemView);
            orderId=itemView.findViewById(R.id.order_id);
            orderTitle=itemView.findViewById(R.id.order_title);
            orderDes=itemView.findViewById(R.id.order_des);
            orderPrice=itemView.findViewById(R.id.order_price);
            orderPayState=itemView.findViewById(R.id.order_pay_state);
            orderImg=itemView.findViewById(R.id.order_img);
        }
    }


}

/*
 * Renders JdItem products as list rows that show the same content as the grid cards. The image
 * size comes from item_commodity_row rather than being computed here. Tapping a row opens
 * JdProductDetailsActivity with the item's skuId under "sku_id". Commission visibility depends on
 * each item's own jdSpaceId rather than a field shared by the adapter. A label hidden for a zero
 * commission is not shown again by the jdSpaceId check.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.JdItem;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.JdProductDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class JdCommodityRowAdapter extends BaseAdapter<JdCommodityRowAdapter.VHolder, JdItem> {

    private MaterialAlertDialogBuilder builder;

    public JdCommodityRowAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        JdItem item = data.get(position);
        // No layout params are set on the image, so its size is whatever the row layout declares.
        // CenterCrop then fills that box before the 4dp corners are rounded.
        Glide.with(context)
                .load(item.imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4f)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.gridCommodityImg);
        // Each bind replaces the listener, so a recycled row always opens the product it currently
        // shows.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sku_id", item.skuId);
                startActivity(JdProductDetailsActivity.class, bundle);
            }
        });
        holder.gridCommodityShopName.setText(item.shopTitle);
        holder.gridCommodityTitle.setText(item.goodsName);
        // isZero parses the commission, so "0" gives "无佣金" and "2.5" gives "赚2.5元". A null
        // commission throws NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        holder.gridCommodityCouponMakeMoney.setText(isZero(item.commission) ? "无佣金" : "赚" + item.commission + "元");
        // For example, a couponAmount of "10" shows 省￥10 and "0" shows 无券. The same parsing
        // failures apply.
        holder.gridCommodityCouponSaveMoney.setText(isZero(item.couponAmount) ? "无券" : "省￥" + item.couponAmount);
        // 分别处理每个TextView
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        }

        // 处理省钱金额
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券")) {
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        } else {
            holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
        }
        // This check is applied last, so a null or blank jdSpaceId hides the commission label even
        // when the commission is non-zero; a zero commission stays hidden either way.
        if (item.jdSpaceId == null || item.jdSpaceId.trim().isEmpty()) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        } else if (!holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        }
        // A literal space separates the enlarged coupon price from the struck-through original
        // price.
        holder.gridCommodityPrice.setText(Html.fromHtml("券后￥<big>" + item.unitPrice + "</big> <strike><font color='#999999'>" + "￥" + item.price + "</font>"));
        holder.gridCommodityCount.setText("月销" + item.volume + "件");
        holder.gridCommodityShopImg.setImageResource(R.mipmap.jd_icon);
    }

    /**
     * Trims the string, parses it as a double and compares it with zero, so "0.00" returns true. A
     * null argument throws NullPointerException.
     */
    public boolean isZero(String num) {
        double value = Double.parseDouble(num.trim());
        return value == 0;
    }

    @Override
    public int provideItemLayoutId() {
        // Each row is built from this layout, which must contain every id looked up in VHolder.
        return R.layout.item_commodity_row;
    }

    /**
     * Looks up the row's views once per holder, so bindData can reuse them on every rebind.
     */
    class VHolder extends RecyclerView.ViewHolder {
        CardView gridCommodity;
        ImageView gridCommodityImg;
        TextView gridCommodityTitle;
        TextView gridCommodityDes;
        LinearLayout gridCommodityShopLl;
        ImageView gridCommodityShopImg;
        TextView gridCommodityShopName;
        RelativeLayout gridCommodityCouponRl;
        TextView gridCommodityCouponSaveMoney;
        TextView gridCommodityCouponMakeMoney;
        TextView gridCommodityPrice;
        TextView gridCommodityCount;

        public VHolder(View itemView) {
            super(itemView);
            gridCommodity = itemView.findViewById(R.id.grid_commodity);
            gridCommodityImg = itemView.findViewById(R.id.grid_commodity_img);
            gridCommodityTitle = itemView.findViewById(R.id.grid_commodity_title);
            gridCommodityDes = itemView.findViewById(R.id.grid_commodity_des);
            gridCommodityShopLl = itemView.findViewById(R.id.grid_commodity_shop_ll);
            gridCommodityShopImg = itemView.findViewById(R.id.grid_commodity_shop_img);
            gridCommodityShopName = itemView.findViewById(R.id.grid_commodity_shop_name);
            gridCommodityCouponRl = itemView.findViewById(R.id.grid_commodity_coupon_rl);
            gridCommodityCouponSaveMoney = itemView.findViewById(R.id.grid_commodity_coupon_save_money);
            gridCommodityCouponMakeMoney = itemView.findViewById(R.id.grid_commodity_coupon_make_money);
            gridCommodityPrice = itemView.findViewById(R.id.grid_commodity_price);
            gridCommodityCount = itemView.findViewById(R.id.grid_commodity_count);
        }
    }


}

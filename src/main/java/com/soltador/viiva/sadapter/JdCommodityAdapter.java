/*
 * Renders JdItem products as grid cards. Each card has a square image, shop name, title,
 * commission and coupon labels, a price line and monthly sales. The image side is derived from the
 * screen width, so two cards fit per row after the margins. Tapping a card opens
 * JdProductDetailsActivity with the item's skuId under "sku_id". Whether the commission label
 * shows depends on the item's commission value and on the adapter-wide jdSpaceId field.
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

public class JdCommodityAdapter extends BaseAdapter<JdCommodityAdapter.VHolder, JdItem> {

    private MaterialAlertDialogBuilder builder;
    /**
     * Shared by every row. A null or blank value hides the commission label on all cards. Because
     * bindData reads it, a change only reaches rows that are bound again afterwards.
     */
    public String jdSpaceId = "";

    public JdCommodityAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        JdItem item = data.get(position);

        // Takes the screen width, subtracts 12dp and two 10dp gaps, then halves it with integer
        // division. For example, on a 1080px screen where 12dp is 36px and 10dp is 30px, the
        // result is (1080 - 36 - 60) / 2 = 492px.
        int width = (holder.gridCommodityImg.getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(context, 12f) - ScreenUtils.dp2px(context, 10f) * 2) / 2;

        // The same value is used for width and height, so the image is square. These params are
        // RelativeLayout params, so the image's parent in item_commodity must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);

        holder.gridCommodityImg.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(item.imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4f)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.gridCommodityImg);
        // A new listener replaces any earlier one each time a row is bound. Its captured item is
        // therefore always the product currently shown, even in a recycled view.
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
        // isZero parses the commission string as a number. For example, "0.00" gives "无佣金" and
        // "3.5" gives "赚3.5元". A null commission throws NullPointerException, and a non-numeric
        // one throws NumberFormatException.
        holder.gridCommodityCouponMakeMoney.setText(isZero(item.commission) ? "无佣金" : "赚" + item.commission + "元");
        // Same parsing for the coupon amount: "0" gives "无券" and "5" gives "省￥5".
        holder.gridCommodityCouponSaveMoney.setText(isZero(item.couponAmount) ? "无券" : "省￥" + item.couponAmount);
        // 分别处理每个TextView
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        }

        // 处理省钱金额
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券")) {
            // Both branches set visibility explicitly, so a recycled card that was hidden for an
            // earlier item shows its coupon again.
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        } else {
            holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
        }
        // This check runs last, so it sets the commission label's final visibility. The label is
        // hidden when jdSpaceId is null or blank and visible otherwise, whatever text was set
        // above.
        if (jdSpaceId == null || jdSpaceId.trim().isEmpty()) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        } else {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        }
        // Builds styled text with the coupon price enlarged, followed by the original price in
        // grey strikethrough. For example, unitPrice "59" and price "79" show 券后￥59 with a struck
        // ￥79 after it.
        holder.gridCommodityPrice.setText(Html.fromHtml("券后￥<big>" + item.unitPrice + "</big><strike><font color='#999999'>" + "￥" + item.price + "</font>"));
        // For example, a volume of 120 shows 月销120件.
        holder.gridCommodityCount.setText("月销" + item.volume + "件");
        // Every card uses the same bundled shop icon, whatever the item's shop.
        holder.gridCommodityShopImg.setImageResource(R.mipmap.jd_icon);


    }

    /**
     * Trims the string, parses it as a double and compares it with zero, so "0", " 0.0 " and "-0"
     * all count as zero. A null argument throws NullPointerException before parsing starts.
     */
    public boolean isZero(String num) {
        double value = Double.parseDouble(num.trim());
        return value == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity;
    }

    /**
     * Looks up the card's views once when the holder is created, so bindData can reuse them on
     * every rebind.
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

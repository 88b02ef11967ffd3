/*
 * Binds HomeSelfProduct entries from the inherited data list into product cards. Each card loads
 * the product image with Glide and shows the name, price and points-deduction price. Tapping a
 * card opens DetailsOfSelfOwnedGoodsActivity with the goods id. The description, shop and coupon
 * sections of the row layout are hidden on every bind, so only image, title and the two price
 * lines show.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.HomeSelfProduct;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class SelfCommodityRowAdapter extends BaseAdapter<SelfCommodityRowAdapter.VHolder, HomeSelfProduct> {
    public SelfCommodityRowAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        // The product local is captured by the click listener below, so a tap opens the goods that
        // was bound to this holder most recently.
        HomeSelfProduct product = data.get(position);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap.
        // The 4dp radius is turned into pixels for the current screen by ScreenUtils.dp2px. The
        // placeholder shows while the image loads.
        Glide.with(context).load(product.img)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                .placeholder(R.mipmap.placeholder_img).into(holder.gridCommodityImg);
        // A new listener replaces the old one on each bind, so a recycled holder never opens the
        // product it showed before.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailsOfSelfOwnedGoodsActivity.class)
                        .putExtra("productId", product.goodsId));
            }
        });
        holder.gridCommodityTitle.setText(product.goodsName);
        // These three sections are hidden unconditionally. Holders are recycled, so code that
        // shows one of them for some items must also set it back to GONE for the others.
        holder.gridCommodityDes.setVisibility(View.GONE);
        holder.gridCommodityShopLl.setVisibility(View.GONE);
        holder.gridCommodityCouponRl.setVisibility(View.GONE);
        // The <big> tag enlarges only the number, leaving the currency sign at normal size. For
        // example, a price of 12.5 yields the markup "￥<big>12.5 </big>".
        holder.gridCommodityPrice.setText(Html.fromHtml("￥<big>"+product.price+" </big>"));
        // This uses string concatenation, so a null dikouPrice is shown as the text "null".
        holder.gridCommodityCount.setText("积分抵￥"+product.dikouPrice);
    }

    /**
     * Parses the trimmed text as a double and compares it with zero. For example, "0.00", " 0 "
     * and "-0" all give true, and "0.01" gives false. Non-numeric text throws
     * NumberFormatException, and null throws NullPointerException.
     */
    public boolean isZero(String target) {
        double v = Double.parseDouble(target.trim());
        return v == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity_row;
    }

    /**
     * Looks up every view of the row once, when the holder is created, so bindData never has to
     * search the layout again.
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

        public VHolder(@NonNull View itemView) {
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

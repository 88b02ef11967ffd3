/*
 * Binds KaoLa list entries into item_commodity_kao_la_row. Each row shows an image, a title, a
 * commission label and a current-versus-market price, and no login or bind check is made. Tapping
 * a row opens KaoLaProductDetailsActivity with the entry's goods id under the key "sku_id". Unlike
 * the Taobao adapters, commission is treated as text and hidden only when empty, so no numeric
 * parsing takes place.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.KaoLaList;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.KaoLaProductDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CommodityRowKaoLaAdapter extends BaseAdapter<CommodityRowKaoLaAdapter.VHolder, KaoLaList.DataBean.ListBean> {
    private MaterialAlertDialogBuilder builder;

    public CommodityRowKaoLaAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        // Items come from the base adapter's data list in the KaoLa list bean type instead of
        // Commodity.
        KaoLaList.DataBean.ListBean cc = data.get(position);

        // Center-crops and rounds corners by 4dp, with the placeholder used both while loading and
        // when loading fails.
        Glide.with(context).load(cc.getImage())
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(ScreenUtils.dp2px(context, 4))
                )
                .placeholder(R.mipmap.placeholder_img)
                .error(R.mipmap.placeholder_img).into(holder.gridCommodityImg);
        // The listener captures this row's entry, so each rebind points the tap at the item
        // currently shown.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The KaoLa details screen reads the goods id under "sku_id", a different key from
                // the "num_iid" used by the Taobao adapters.
                bundle.putString("sku_id", cc.getGoods_id());
                startActivity(KaoLaProductDetailsActivity.class, bundle);
            }
        });

        holder.gridCommodityTitle.setText(cc.getGoods_title());
        // An empty commission string hides the label. Otherwise it is formatted, for example
        // "12.5" becomes "赚12.5元". A null value throws at isEmpty.
        if (cc.getUser_commission().isEmpty()) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        } else {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
            holder.gridCommodityCouponMakeMoney.setText(String.format("赚%s元", cc.getUser_commission()));
        }
        // These checks only hide a label whose current text equals the sentinel; this adapter
        // never writes either sentinel or sets the coupon label's text.
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金"))
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券"))
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        // Current price enlarged, then the market price struck through in grey, both taken from
        // the bean's string getters.
        holder.gridCommodityPrice.setText(Html.fromHtml("券后￥<big>" + (cc.getCurrent_price()) + "</big> <strike><font color='#999999'>￥" + cc.getMarket_price() + "</font>"));
    }


    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity_kao_la_row;
    }

    /**
     * Looks up the same set of view ids as the other commodity holders. bindData only uses the
     * card, image, title, commission, coupon and price views.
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

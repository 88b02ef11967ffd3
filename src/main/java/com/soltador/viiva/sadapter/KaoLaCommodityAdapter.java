/*
 * Renders KaoLaList.DataBean.ListBean goods as cards, each with a square image, title, commission
 * label and a discounted price followed by the struck-through market price. The image side is
 * computed from the screen width, minus a 12dp margin and paddingNumber gaps of 10dp, then halved.
 * Tapping a card opens KaoLaProductDetailsActivity with the item's goods id under "sku_id". Both
 * shopType and paddingNumber are fixed when the adapter is constructed.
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
import com.soltador.viiva.bean.KaoLaList;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.KaoLaProductDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class KaoLaCommodityAdapter extends BaseAdapter<KaoLaCommodityAdapter.VHolder, KaoLaList.DataBean.ListBean> {

    private MaterialAlertDialogBuilder builder;
    ShopTypeEnum shopType;

    /**
     * The default of 2 is always replaced by the constructor argument. The value sets how many
     * 10dp gaps are subtracted from the screen width when sizing each image.
     */
    private int paddingNumber = 2;

    public KaoLaCommodityAdapter(Context context,ShopTypeEnum shopType,int paddingNumber) {
        super(context);
        this.shopType = shopType;
        this.paddingNumber = paddingNumber;
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        KaoLaList.DataBean.ListBean item = data.get(position);

        // For example, on a 1080px screen where 12dp is 36px and 10dp is 30px, a paddingNumber of
        // 3 gives (1080 - 36 - 90) / 2 = 477px. The result is always halved, whatever
        // paddingNumber is.
        int width = (holder.gridCommodityImg.getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(context, 12f) - ScreenUtils.dp2px(context, 10f) * paddingNumber) / 2;

        // The same value is used for both sides, so the image is square. These are RelativeLayout
        // params, so the image's parent in the layout must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);

        holder.gridCommodityImg.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(item.getImage())
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4f)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.gridCommodityImg);
        // The goods id goes under the key "sku_id". Because each bind replaces the listener, a
        // recycled card always opens the item it currently shows.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sku_id", item.getGoods_id());
                startActivity(KaoLaProductDetailsActivity.class, bundle);
            }
        });
        holder.gridCommodityTitle.setText(item.getGoods_title());

        // An empty commission hides the label, and a null one throws NullPointerException here.
        // For example, "1.2" shows 赚1.2元. The VISIBLE call restores a label that was hidden on a
        // recycled card.
        if (item.getUser_commission().isEmpty()){
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        }else {
            holder.gridCommodityCouponMakeMoney.setText(String.format("赚%s元",item.getUser_commission()));
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        }
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        }
        // Builds styled text with the current price enlarged after 折后￥, followed by the market
        // price in grey strikethrough. For example, "39" and "59" show 折后￥39 with a struck ￥59
        // after it.
        holder.gridCommodityPrice.setText(Html.fromHtml("折后￥<big>" + item.getCurrent_price() + "</big><strike><font color='#999999'>" + "￥" + item.getMarket_price() + "</font>"));
    }
    /**
     * Trims the string, parses it as a double and compares it with zero. Null input throws
     * NullPointerException, and non-numeric input throws NumberFormatException.
     */
    public boolean isZero(String num) {
        double value = Double.parseDouble(num.trim());
        return value == 0;
    }
    @Override
    public int provideItemLayoutId() {
        // Each card is built from this layout, which must contain every id looked up in VHolder.
        return R.layout.item_kao_la_commodity;
    }

    /**
     * Looks up the card's views once per holder, so bindData can reuse them on every rebind.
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

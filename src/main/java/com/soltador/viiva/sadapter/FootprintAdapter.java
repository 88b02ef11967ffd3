/*
 * Lists browsing-history goods in one of two layouts, chosen by the ShopTypeEnum given to the
 * constructor: shopping-guide goods or self-owned goods. bindData reads a different set of
 * GuideFootprint fields for each mode and sends taps to a different detail screen. Guide goods
 * open ProductDetailsActivity with num_iid through the base class's startActivity helper, and
 * self-owned goods open DetailsOfSelfOwnedGoodsActivity with productId through a plain Intent.
 * Because rows are reused, each branch sets the visibility of the platform icon, the self-owned
 * tag and both coupon labels itself.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.repository.bean.GuideFootprint;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * @description 足迹Adapter
 */
public class FootprintAdapter extends BaseAdapter<FootprintAdapter.VHolder, GuideFootprint> {

    /**
     * This field is private and set only in the constructor, so every row of one adapter takes the
     * same branch in bindData.
     */
    private ShopTypeEnum shopTypeEnum;

    public FootprintAdapter(ShopTypeEnum shopTypeEnum, Context context) {
        super(context);
        this.shopTypeEnum = shopTypeEnum;

    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        GuideFootprint guideFootprint = data.get(position);
        // Only SHOPPING_GUIDE takes this branch; any other value, including null, falls through to
        // the self-owned layout.
        if (shopTypeEnum == ShopTypeEnum.SHOPPING_GUIDE) {
            holder.guideIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(guideFootprint.pictUrl)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 8)))
                    .placeholder(R.mipmap.placeholder_img)
                    .error(R.mipmap.placeholder_img)
                    .into(holder.gridCommodityImg);
            holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", guideFootprint.goodsId);
                    startActivity(ProductDetailsActivity.class, bundle);
                }
            });
            holder.gridCommodityTitle.setText(guideFootprint.title);
            // isZero decides the label text: a commission of "0.00" gives 无佣金 (no commission),
            // while "3.5" gives 赚3.5元.
            holder.gridCommodityCouponMakeMoney.setText(isZero(guideFootprint.commission) ? "无佣金" : "赚" + guideFootprint.commission + "元");
            holder.gridCommodityCouponSaveMoney.setText(isZero(guideFootprint.couponAmount) ? "无券" : "省￥" + guideFootprint.couponAmount);
            // Both labels are made visible again before the checks below, because a reused row may
            // have hidden them. The text comparisons must match the strings set just above.
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
            holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
            if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
                holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
            }
            if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券")) {
                holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
            }
            holder.selfIcon.setVisibility(View.GONE);
            holder.gridCommodityPrice.setText(Html.fromHtml("￥" + guideFootprint.discountedPrice));
            holder.gridCommodityCount.setText("已售" + guideFootprint.volume + "件");
            // Each of the types "1" to "4" maps to one platform icon. Any other value leaves
            // whatever image the reused view already holds, and a null type throws here.
            if (guideFootprint.type.equals("1")) {
                holder.guideIcon.setImageResource(R.mipmap.taobao_icon);
            } else if (guideFootprint.type.equals("2")) {
                holder.guideIcon.setImageResource(R.mipmap.tmall_icon);
            } else if (guideFootprint.type.equals("3")) {
                holder.guideIcon.setImageResource(R.mipmap.jd_icon);
            } else if (guideFootprint.type.equals("4")) {
                holder.guideIcon.setImageResource(R.mipmap.icon_logo_kaola);
            }

        } else {
            // Self-owned rows hide the platform icon and both coupon labels and show the self tag
            // instead. They read img, goodsName, price and sales in place of pictUrl, title,
            // discountedPrice and volume.
            holder.guideIcon.setVisibility(View.GONE);
            Glide.with(context)
                    .load(guideFootprint.img)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 8)))
                    .placeholder(R.mipmap.placeholder_img)
                    .error(R.mipmap.placeholder_img)
                    .into(holder.gridCommodityImg);

            holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailsOfSelfOwnedGoodsActivity.class);
                    intent.putExtra("productId", guideFootprint.goodsId);
                    context.startActivity(intent);
                }
            });
            holder.gridCommodityTitle.setText(guideFootprint.goodsName);
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
            holder.selfIcon.setVisibility(View.VISIBLE);
            holder.gridCommodityPrice.setText(Html.fromHtml("￥" + guideFootprint.price));
            holder.gridCommodityCount.setText("已售" + guideFootprint.sales + "件");
        }


    }

    /**
     * Parses the trimmed text as a double and compares it with 0, so "0", "0.00" and " 0 " all
     * count as zero. Null throws NullPointerException and non-numeric text throws
     * NumberFormatException, either of which ends the bind.
     */
    public boolean isZero(String value) {
        return Double.parseDouble(value.trim()) == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_foot_print;

    }

    class VHolder extends RecyclerView.ViewHolder {

        CardView gridCommodity;
        ImageView gridCommodityImg;
        TextView gridCommodityTitle;
        TextView gridCommodityDes;
        RelativeLayout gridCommodityCouponRl;
        TextView gridCommodityCouponSaveMoney;
        TextView gridCommodityCouponMakeMoney;
        TextView gridCommodityPrice;
        TextView gridCommodityCount;
        TextView selfIcon;
        ImageView guideIcon;

        public VHolder(View view) {
            super(view);
            gridCommodity = view.findViewById(R.id.grid_commodity);
            gridCommodityImg = view.findViewById(R.id.grid_commodity_img);
            gridCommodityTitle = view.findViewById(R.id.grid_commodity_title);
            gridCommodityDes = view.findViewById(R.id.grid_commodity_des);
            gridCommodityCouponRl = view.findViewById(R.id.grid_commodity_coupon_rl);
            gridCommodityCouponSaveMoney = view.findViewById(R.id.grid_commodity_coupon_save_money);
            gridCommodityCouponMakeMoney = view.findViewById(R.id.grid_commodity_coupon_make_money);
            gridCommodityPrice = view.findViewById(R.id.grid_commodity_price);
            gridCommodityCount = view.findViewById(R.id.grid_commodity_count);
            selfIcon = view.findViewById(R.id.self_icon);
            guideIcon = view.findViewById(R.id.guide_icon);

        }
    }
}

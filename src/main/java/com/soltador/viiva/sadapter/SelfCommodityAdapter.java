/*
 * Displays the shop's own products as grid cards. Each card's square image is sized from the
 * screen width, and tapping the card opens the product's detail screen. bindData sizes and loads
 * the image, and hides the description, the shop row and the coupon area. It then fills in the
 * title, a price line with the old price struck through, and two lines built from the dikou
 * fields. VHolder finds all of the card's views once, including the ones that bindData hides or
 * never sets.
 */
package com.soltador.viiva.sadapter;

import android.annotation.SuppressLint;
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

public class SelfCommodityAdapter extends BaseAdapter<SelfCommodityAdapter.VHolder, HomeSelfProduct> {

    public SelfCommodityAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(VHolder holder, int position) {
        HomeSelfProduct it = data.get(position);
        // The side length is the screen width minus 12 dp and four 10 dp gaps, halved for two
        // columns. For example, with a width of 1080 px and a density of 3, 12 dp is 36 px and 10
        // dp is 30 px, so (1080 - 36 - 120) / 2 = 462 px. Integer division drops any odd pixel.
        int tag = (holder.gridCommodityImg.getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 10) * 4) / 2;
        // Equal width and height make the image square. The parent of grid_commodity_img must be a
        // RelativeLayout for these params to apply. The new params replace any margins or rules
        // set in XML.
        holder.gridCommodityImg.setLayoutParams(new RelativeLayout.LayoutParams(tag, tag));
        Glide.with(context)
                .load(it.img)
                .transform(new CenterCrop())
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.gridCommodityImg);
        // The listener captures the product as it was at bind time and passes its goodsId as the
        // productId extra.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsOfSelfOwnedGoodsActivity.class);
                intent.putExtra("productId", it.goodsId);
                context.startActivity(intent);
            }
        });
        holder.gridCommodityTitle.setText(it.goodsName);
        // These three views are hidden on every bind, so the VHolder fields for the shop and
        // coupon content are never filled here.
        holder.gridCommodityDes.setVisibility(View.GONE);
        holder.gridCommodityShopLl.setVisibility(View.GONE);
        holder.gridCommodityCouponRl.setVisibility(View.GONE);
        // The price line is HTML: the current price sits inside big, then the old price follows in
        // grey under strike. For example, price 59 and oldPrice 99 show a large ￥59 followed by a
        // grey, struck-through ￥99.
        holder.gridCommodityPrice.setText(Html.fromHtml("￥<big>" + it.price + "</big> <strike><font color='#999999'>￥" + it.oldPrice + "</font>"));
        // Shows dikouPrice after its label. The next line joins the cash and points parts, so
        // payPrice 49 and dikouScore 1000 read ￥49+1000 followed by the points suffix.
        holder.gridCommodityCount.setText("积分抵￥" + it.dikouPrice);
        holder.gridCommodityDikou.setText(Html.fromHtml("￥" + it.payPrice + "+" + it.dikouScore + "分"));

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity_self;
    }

    /**
     * Caches every view of the card once per holder. bindData hides some of them or leaves them
     * unset, but each id must still exist in item_commodity_self.
     */
    class VHolder extends RecyclerView.ViewHolder {
        CardView gridCommodity;
        ImageView gridCommodityImg;
        TextView gridCommodityTitle, gridCommodityDes;
        LinearLayout gridCommodityShopLl;
        ImageView gridCommodityShopImg;
        TextView gridCommodityShopName;
        RelativeLayout gridCommodityCouponRl;
        TextView gridCommodityCouponSaveMoney, gridCommodityCouponMakeMoney;
        TextView gridCommodityPrice, gridCommodityCount, gridCommodityDikou;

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
            gridCommodityDikou = itemView.findViewById(R.id.grid_commodity_dikou);

        }
    }
}

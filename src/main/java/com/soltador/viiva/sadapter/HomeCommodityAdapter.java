/*
 * Shows recommended goods in a grid, sizing each image as a square from the screen width and a
 * padding count supplied by the caller. A tap goes through setTaobaoRid, which first checks the
 * stored bind state. If the state is "N", a dialog offers binding: it sends a logged-out user to
 * SMS login and a logged-in user to UserRepository.gotoBindRid. Otherwise the tap opens
 * ProductDetailsActivity with the item's num_iid. The coupon and commission labels use the same
 * zero check and show-then-hide visibility steps as FootprintAdapter.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.content.Intent;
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
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.common.ShopTypeEnum;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.Commodity;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * @description 推荐商品Adapter
 */
public class HomeCommodityAdapter extends BaseAdapter<HomeCommodityAdapter.VHolder, Commodity> {
    /**
     * Kept in a field so the button handlers can reach it; each tap that shows the dialog replaces
     * it with a new builder.
     */
    private MaterialAlertDialogBuilder builder;
    /**
     * The initializer of 2 is always overwritten, because the only constructor assigns this field.
     * It is the number of 10 dp gaps subtracted from the screen width.
     */
    private int paddingNumber = 2;
    ShopTypeEnum shopType;

    public HomeCommodityAdapter(Context context, ShopTypeEnum shopType, int paddingNumber) {
        super(context);
        this.shopType = shopType;
        this.paddingNumber = paddingNumber;
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        Commodity commodity = data.get(position);
        // Side = (screenWidth - dp(12) - dp(10) * paddingNumber) / 2. On a 1080 px screen where
        // dp2px gives 36 and 30, with paddingNumber 2, the side is (1080 - 36 - 60) / 2 = 492 px.
        int screenWidth = holder.gridCommodityImg.getContext().getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth -
                ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 10) * paddingNumber) / 2,
                (screenWidth - ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 10) * paddingNumber) / 2);
        holder.gridCommodityImg.setLayoutParams(layoutParams);
        Glide.with(context)
                .load(commodity.pictUrl)
                .transform(new CenterCrop())
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.gridCommodityImg);
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the Commodity bound at this time, so the tap uses that
                // item's numIid.
                setTaobaoRid(commodity.numIid);
            }
        });
        holder.gridCommodityShopName.setText(commodity.shopTitle);
        holder.gridCommodityTitle.setText(commodity.title);
        holder.gridCommodityCouponMakeMoney.setText(isZero(commodity.commission) ? "无佣金" : "赚" + commodity.commission + "元");
        holder.gridCommodityCouponSaveMoney.setText(isZero(commodity.couponAmount) ? "无券" : "省￥" + commodity.couponAmount);
        // Visibility is decided by comparing against the placeholder text set just above, so the
        // two strings have to change together.
        // A reused row may hold GONE from an earlier item, so each label is shown again first.
        holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金")) {
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        }
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券")) {
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        }
        // Html.fromHtml enlarges the text between the big tags: a price of "9.9" renders as ￥9.9
        // with 9.9 larger, followed by 券后.
        holder.gridCommodityPrice.setText(Html.fromHtml("￥<big>" + commodity.zkFinalPrice + "</big>券后"));
        // A null volume shows 月销0 with no 件 suffix; otherwise a volume such as "120" shows 月销120件.
        holder.gridCommodityCount.setText("月销" + (commodity.volume == null ? "0" : commodity.volume + "件"));
        // Only "1" and "2" set a shop icon; other values leave the icon already in the reused
        // view.
        if (commodity.platformType.equals("1")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.taobao_icon);
        } else if (commodity.platformType.equals("2")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.tmall_icon);
        }
    }

    public void setTaobaoRid(String numIid) {
        // Only the exact value "N" shows the dialog; any other bind state goes straight to the
        // detail page.
        if (UserRepository.INSTANCE.getUserBindRidState().equals("N")) {
            builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle("授权登录提示");
            builder.setMessage("用户未登录或未绑定淘宝渠道，无法准确计算用户收益，是否前去绑定？");
            builder.setPositiveButton("是", (dialog, which) -> {
                // When the user is not logged in, the local user data is cleared and the login
                // screen is started with FLAG_ACTIVITY_NEW_TASK. Only after that are the tracked
                // activities finished.
                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ViivaApplication.activitysManager.finishAllActivity();
                } else {
                    UserRepository.INSTANCE.gotoBindRid(context);
                    builder.create().dismiss();
                }
            });
            builder.setNegativeButton("否", (dialog, which) -> {
                builder.create().dismiss();
            });
            builder.create().show();
        } else {
            // Uses the same extra key, num_iid, as FootprintAdapter's guide rows, sent through the
            // base class helper.
            Bundle bundle = new Bundle();
            bundle.putString("num_iid", numIid);
            startActivity(ProductDetailsActivity.class, bundle);
        }
    }


    /**
     * Parses the same way as FootprintAdapter.isZero: "0.00" counts as zero, and null or
     * non-numeric text throws during the bind.
     */
    public boolean isZero(String value) {
        return Double.parseDouble(value.trim()) == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity_home;
    }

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

        public VHolder(View view) {
            super(view);
            gridCommodity = view.findViewById(R.id.grid_commodity);
            gridCommodityImg = view.findViewById(R.id.grid_commodity_img);
            gridCommodityTitle = view.findViewById(R.id.grid_commodity_title);
            gridCommodityDes = view.findViewById(R.id.grid_commodity_des);
            gridCommodityShopLl = view.findViewById(R.id.grid_commodity_shop_ll);
            gridCommodityShopImg = view.findViewById(R.id.grid_commodity_shop_img);
            gridCommodityShopName = view.findViewById(R.id.grid_commodity_shop_name);
            gridCommodityCouponRl = view.findViewById(R.id.grid_commodity_coupon_rl);
            gridCommodityCouponSaveMoney = view.findViewById(R.id.grid_commodity_coupon_save_money);
            gridCommodityCouponMakeMoney = view.findViewById(R.id.grid_commodity_coupon_make_money);
            gridCommodityPrice = view.findViewById(R.id.grid_commodity_price);
            gridCommodityCount = view.findViewById(R.id.grid_commodity_count);
        }
    }
}

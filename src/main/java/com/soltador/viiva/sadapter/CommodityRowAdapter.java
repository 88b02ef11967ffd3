/*
 * Binds commodities into the row layout item_commodity_row. The image keeps its size from the
 * layout instead of being sized from the screen width, and the error placeholder is also shown
 * when loading fails. Labels, price, sales and platform icon are filled the same way as in the
 * grid version. A tap goes through setTaobaoRid, which opens product details keyed by numIid, or
 * prompts for login or channel binding when the bind state is "N".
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.Commodity;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CommodityRowAdapter extends BaseAdapter<CommodityRowAdapter.VHolder, Commodity> {
    /**
     * Reassigned on each prompt, so the dialog's button lambdas read the builder of the latest
     * prompt.
     */
    private MaterialAlertDialogBuilder builder;

    public CommodityRowAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        Commodity cc = data.get(position);
        // Loads the item picture with center crop and 4dp rounded corners, using the same
        // placeholder while loading and after a failed load.
        Glide.with(context).load(cc.pictUrl)
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(ScreenUtils.dp2px(context, 4))
                )
                .placeholder(R.mipmap.placeholder_img)
                .error(R.mipmap.placeholder_img).into(holder.gridCommodityImg);
        // Each bind installs a new listener that captures this row's commodity, so a recycled
        // holder always opens the item it currently shows.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTaobaoRid(cc.numIid);
            }
        });

        holder.gridCommodityShopName.setText(cc.shopTitle);
        holder.gridCommodityTitle.setText(cc.title);
        // isZero picks the sentinel text "无佣金" or "无券". The visibility checks below compare
        // against these exact strings, so the two places must change together.
        holder.gridCommodityCouponMakeMoney.setText(isZero(cc.commission) ? "无佣金" : "赚" + cc.commission + "元");
        holder.gridCommodityCouponSaveMoney.setText(isZero(cc.couponAmount) ? "无券" : "省￥" + cc.couponAmount);
        // Visibility is set on both branches so that a recycled row whose label was hidden shows
        // it again for an item that has an amount.
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金"))
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        else
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券"))
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        else
            holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
        // Shows the post-coupon price in large text and the list price struck through in grey
        // after a space.
        holder.gridCommodityPrice.setText(Html.fromHtml("券后￥<big>" + (cc.zkFinalPrice) + "</big> <strike><font color='#999999'>￥" + cc.reservePrice + "</font>"));
        // The volume is concatenated as it is, so the text becomes "月销" + volume + "件".
        holder.gridCommodityCount.setText("月销" + cc.volume + "件");
        // Throws if platformType is null; values other than "1" and "2" keep the icon that is
        // already on the recycled view.
        if (cc.platformType.equals("1")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.taobao_icon);
        } else if (cc.platformType.equals("2")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.tmall_icon);
        }
    }

    /**
     * When the bind state is "N", builds a two-button dialog. "是" sends a logged-out user to SMS
     * login after clearing their user data, or sends a logged-in user to the binding flow. Any
     * other bind state opens ProductDetailsActivity with the id under "num_iid".
     */
    public void setTaobaoRid(String goodsId) {

        if (UserRepository.INSTANCE.getUserBindRidState().equals("N")) {
            builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle("授权登录提示");
            builder.setMessage("用户未登录或未绑定淘宝渠道，无法准确计算用户收益，是否前去绑定？");
            builder.setPositiveButton("是", (dialog, which) -> {
                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(),
                            SMSLoginActivity.class);
                    // The new-task flag lets startActivity work from a non-Activity context.
                    // finishAllActivity then closes the existing screens, leaving the login
                    // screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ViivaApplication.activitysManager.finishAllActivity();
                } else {
                    UserRepository.INSTANCE.gotoBindRid(context);
                    builder.create().dismiss();
                }
            });
            builder.setNegativeButton("否", (dialog, which) -> builder.create().dismiss());
            builder.create().show();

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("num_iid", goodsId);
            startActivity(ProductDetailsActivity.class, bundle);
        }


    }

    /**
     * Parses the trimmed text as a double and compares it with 0, so "0.00" is zero and "1.2" is
     * not. The argument must be non-null numeric text or the parse throws.
     */
    public boolean isZero(String money) {
        double moneyDou = Double.parseDouble(money.trim());
        return moneyDou == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity_row;
    }

    /**
     * Holds the row layout's views found once by id. Some of them (description, shop container,
     * coupon container) are not bound.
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

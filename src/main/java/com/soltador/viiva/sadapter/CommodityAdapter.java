/*
 * Binds a grid of commodity cards: each card gets a square picture sized from the screen width, a
 * shop name, a title, commission and coupon labels, a price line, monthly sales and a platform
 * icon. Tapping a card goes through setTaobaoRid. That method either opens the product details
 * screen with the item's numIid, or, when the user's bind state is "N", shows a dialog that leads
 * to the SMS login screen or to the binding flow. Commission and coupon strings are parsed as
 * numbers by isZero, so they must be numeric text.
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
import com.soltador.viiva.common.ShopTypeEnum;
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

public class CommodityAdapter extends BaseAdapter<CommodityAdapter.VHolder, Commodity> {

    /**
     * 根据图片距离屏幕左右两端的间隔 和 图片之间的间隔计算出图片的长按宽
     */
    private int paddingNumber = 2;
    /**
     * Kept from the constructor; no method in this adapter reads it.
     */
    ShopTypeEnum shopType;
    /**
     * Replaced with a fresh builder each time setTaobaoRid shows the prompt, so it only refers to
     * the most recent dialog.
     */
    private MaterialAlertDialogBuilder builder;

    public CommodityAdapter(Context context, ShopTypeEnum shopType, int pageNum) {
        super(context);
        this.shopType = shopType;
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        Commodity cc = data.get(position);
        // Half of the screen width left after a 12dp margin and two 10dp gaps (paddingNumber is
        // 2). With integer division, a 1080px screen where the dp values come to 36px and 30px
        // gives (1080 - 36 - 60) / 2 = 492px.
        int picSize = (holder.gridCommodityImg.getContext()
                .getResources()
                .getDisplayMetrics().widthPixels - ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 10) * paddingNumber) / 2;
        // Replaces the image's layout params with a square of picSize, so the card image is the
        // same width and height whatever the source picture's shape.
        holder.gridCommodityImg.setLayoutParams(new RelativeLayout.LayoutParams(picSize, picSize));

        // Crops to fill the square, then rounds the corners by 4dp, and shows the placeholder
        // while the picture loads.
        Glide.with(context).load(cc.pictUrl).transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4))).placeholder(R.mipmap.placeholder_img).into(holder.gridCommodityImg);
        // The listener captures this position's commodity, so each rebind replaces it with the
        // listener for the newly bound item.
        holder.gridCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTaobaoRid(cc.numIid);
            }
        });
        holder.gridCommodityShopName.setText(cc.shopTitle);
        holder.gridCommodityTitle.setText(cc.title);
        // A zero value turns into a sentinel label that the visibility checks below look for. For
        // example, a commission of "0.00" gives "无佣金" and a commission of "3.5" gives "赚3.5元".
        holder.gridCommodityCouponMakeMoney.setText(isZero(cc.commission) ? "无佣金" : "赚" + cc.commission + "元");
        holder.gridCommodityCouponSaveMoney.setText(isZero(cc.couponAmount) ? "无券" : "省￥" + cc.couponAmount+"");
        // Both branches set visibility because holders are recycled; a label hidden for one item
        // must be shown again when the holder is rebound to an item that has a value.
        if (holder.gridCommodityCouponMakeMoney.getText().toString().equals("无佣金"))
            holder.gridCommodityCouponMakeMoney.setVisibility(View.GONE);
        else
            holder.gridCommodityCouponMakeMoney.setVisibility(View.VISIBLE);
        if (holder.gridCommodityCouponSaveMoney.getText().toString().equals("无券"))
            holder.gridCommodityCouponSaveMoney.setVisibility(View.GONE);
        else
            holder.gridCommodityCouponSaveMoney.setVisibility(View.VISIBLE);
        // Renders the post-coupon price enlarged, followed by the original price struck through in
        // grey.
        holder.gridCommodityPrice.setText(Html.fromHtml("券后￥<big>" + cc.zkFinalPrice + "</big><strike><font color='#999999'>￥" + cc.reservePrice + "</font>"));
        // A null volume shows "月销0" with no unit; any other value is shown with "件" appended.
        holder.gridCommodityCount.setText("月销" + (cc.volume == null ? "0" : cc.volume + "件") );
        // Only "1" and "2" pick an icon; any other value leaves whatever icon the recycled view
        // already shows. A null platformType throws here.
        if (cc.platformType.equals("1")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.taobao_icon);
        } else if (cc.platformType.equals("2")) {
            holder.gridCommodityShopImg.setImageResource(R.mipmap.tmall_icon);
        }
    }

    /**
     * Gate run on every card tap: it either prompts for login or binding, or goes straight to the
     * product details screen.
     */
    public void setTaobaoRid(String goodsId) {

        // A bind state of "N" means the account has no bound channel, so earnings cannot be worked
        // out and the prompt is shown instead of the details screen.
        if (UserRepository.INSTANCE.getUserBindRidState().equals("N")) {
            builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle("授权登录提示");
            builder.setMessage("用户未登录或未绑定淘宝渠道，无法准确计算用户收益，是否前去绑定？");
            builder.setPositiveButton("是", (dialog, which) -> {
                // A user who is not logged in is logged out in full and their stored info is
                // removed before being sent to SMS login. A logged-in user goes to the binding
                // flow instead.
                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(),
                            SMSLoginActivity.class);
                    // NEW_TASK lets the activity start even when the context used is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Runs after the login screen is started, so the earlier screens are closed
                    // and the login screen is what remains.
                    ViivaApplication.activitysManager.finishAllActivity();
                } else {
                    UserRepository.INSTANCE.gotoBindRid(context);
                    builder.create().dismiss();
                }
            });
            builder.setNegativeButton("否", (dialog, which) -> builder.create().dismiss());
            builder.create().show();

        } else {
            // The details screen reads the item id under the key "num_iid"; the base class's
            // startActivity helper launches it with this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("num_iid", goodsId);
            startActivity(ProductDetailsActivity.class, bundle);
        }

    }

    /**
     * Trims the string and parses it as a double, so "0", " 0.00 " and "0.0" all count as zero.
     * Null input throws NullPointerException and non-numeric text throws NumberFormatException, so
     * the caller must pass numeric strings.
     */
    public boolean isZero(String money) {
        double moneyDou = Double.parseDouble(money.trim());
        return moneyDou == 0;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_commodity;
    }


    /**
     * Looks up every view of item_commodity once per holder. gridCommodityDes, gridCommodityShopLl
     * and gridCommodityCouponRl are looked up but not bound by bindData.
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

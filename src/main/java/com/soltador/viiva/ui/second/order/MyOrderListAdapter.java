/*
 * Binds each order to a card. Goods name, image, prices, quantity and style come from the order's
 * first detail entry, while total count, paid amount, point deduction, freight and order number
 * come from the order itself. The status string then decides which of the two buttons show, along
 * with their labels, icon, tint and any countdown text. Three optional listeners (card, main
 * button, secondary button) are attached during binding only when already set, so their setters
 * must be called before rows bind for every row to respond.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.OrderList;
import com.soltador.viiva.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder> {
    private static final String TAG = "MyOrderListAdapter";

    /**
     * 取消订单/申请退款/申请售后/查看售后
     */
    private OnMbtSubClickListener onMbtSubClickListener;

    /**
     * 立即付款/确认收货/立即评价/查看评价
     */
    private OnMbtMainClickListener onMbtMainClickListener;

    private OnItemClickListener onItemClickListener;

    private Context mContext;

    /**
     * Kept as given by the constructor. Every bind and the item count read it directly.
     */
    private List<OrderList.DataBean.ListBean> stringList;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_list_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderList.DataBean.ListBean orderList = stringList.get(position);
        // Every order must have at least one detail entry; an empty detail list makes get(0)
        // throw.
        Glide.with(mContext).load(orderList.getDetail().get(0).getImg()).into(holder.ivCover);

        holder.tvGoodsName.setText(orderList.getDetail().get(0).getGoods_name());
        holder.tvOrderState.setText(orderList.getStatus_zh());
        holder.tvPrice.setText(String.format("￥%s", orderList.getDetail().get(0).getPrice()));
        holder.tvOldPrice.setText(String.format("￥%s", orderList.getDetail().get(0).getOld_price()));
        // setFlags replaces all the paint's flags with just these two, giving a struck-through,
        // anti-aliased old price.
        holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.tvTotalPayment.setText(String.format("已付款：￥ %s", orderList.getPay_price()));

        holder.tvOrderNumber.setText(String.format("订单编号：%s", orderList.getOrder_num()));
        holder.tvQuantity.setText(String.format("x%s", orderList.getDetail().get(0).getNum()));
        holder.tvNumber.setText(String.format("共%s件", orderList.getTotal_num()));
        holder.tvGoodsType.setText(orderList.getDetail().get(0).getSku_name());
        holder.tvDiscount.setText(String.format("积分已抵扣：￥%s(%s分)", orderList.getDikou_price(), orderList.getPoint()));
        holder.tvFreight.setText(String.format("运费：￥%s", orderList.getFreight()));

        // A reused card first shows both buttons and no countdown; each status hides what it lacks.
        holder.btMain.setVisibility(View.VISIBLE);
        holder.btSub.setVisibility(View.VISIBLE);
        holder.tvCountDown.setText("");
        // Status is switched as a string. Values "0" through "7" are handled, any other value
        // throws below, and a null status throws NullPointerException here at the switch.
        switch (orderList.getStatus()) {

            case "0":
                holder.btMain.setVisibility(View.GONE);
                holder.btSub.setVisibility(View.GONE);
                break;

            case "1":
                // 倒计时 立即付款
                holder.tvCountDown.setText(String.format("%s后未支付自动取消", orderList.getPay_djs()));
                holder.btMain.setVisibility(View.VISIBLE);
                holder.btMain.setText("立即付款");
                holder.btSub.setText("取消订单");
                // Only this status sets the secondary icon, drawn black at size 20.
                holder.btSub.setIconResource(R.mipmap.icon_trash);
                holder.btSub.setIconTint(ColorStateList.valueOf(mContext.getColor(R.color.black)));
                holder.btSub.setIconSize(20);
                break;

            case "2":
                holder.btMain.setVisibility(View.GONE);
                holder.btSub.setText("申请退款");
                holder.btSub.setIconTint(ColorStateList.valueOf(mContext.getColor(R.color.bgChip)));
                // Statuses 2 and 3 tint the icon with bgChip and shrink it to size 1.
                holder.btSub.setIconSize(1);
                break;

            case "3":
                // Status 3 reuses pay_djs for the automatic-receipt countdown.
                holder.tvCountDown.setText(String.format("%s后自动收货", orderList.getPay_djs()));
                holder.btMain.setText("确认收货");
                holder.btSub.setText("申请售后");
                holder.btSub.setIconTint(ColorStateList.valueOf(mContext.getColor(R.color.bgChip)));
                holder.btSub.setIconSize(1);
                break;
            case "4":
                holder.btMain.setText("立即评价");
                // Statuses 4 and 5 recolour the main button's background, each with its own colour
                // resource.
                holder.btMain.setBackgroundTintList(ColorStateList.valueOf(mContext.getColor(R.color.bgMbt_2)));
                holder.btSub.setText("申请售后");

                break;
            case "5":
                holder.btMain.setText("查看评价");
                holder.btMain.setBackgroundTintList(ColorStateList.valueOf(mContext.getColor(R.color.bgMbt_3)));
                holder.btSub.setVisibility(View.GONE);
                break;
            case "6":
            // Statuses 6 and 7 share one layout that shows only the secondary button.
            case "7":

                holder.btMain.setVisibility(View.GONE);
                holder.btSub.setText("查看售后");
                break;
            default:
                // An unknown status stops binding with this exception instead of showing a card
                // with default buttons.
                throw new IllegalStateException("Unexpected value: " + orderList.getStatus());
        }

        if (onItemClickListener != null) {
            // The handler is attached only if a listener is set at bind time. The lambda reads the
            // field and the position when clicked, so a later setter or a moved row is reflected
            // on rows that already have a handler.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition()));
        }

        // Callbacks receive the row's current position and the button's current label, so handlers
        // tell actions apart by that text, for example "立即付款" versus "确认收货".
        if (onMbtMainClickListener != null) {
            holder.btMain.setOnClickListener(view -> onMbtMainClickListener.onMbtMainClick(holder.btMain, holder.getLayoutPosition(), holder.btMain.getText().toString()));
        }
        if (onMbtSubClickListener != null) {
            holder.btSub.setOnClickListener(view -> onMbtSubClickListener.onMbtSubClick(holder.btSub, holder.getLayoutPosition(), holder.btSub.getText().toString()));
        }

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    /**
     * Only code in this package can create the adapter, and the list is kept as given.
     */
    MyOrderListAdapter(List<OrderList.DataBean.ListBean> stringList) {
        this.stringList = stringList;
    }

    /**
     * Rows bound while this was null get no card click until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnMbtSubClickListener(OnMbtSubClickListener onMbtSubClickListener) {
        this.onMbtSubClickListener = onMbtSubClickListener;
    }

    public void setOnMbtMainClickListener(OnMbtMainClickListener onMbtMainClickListener) {
        this.onMbtMainClickListener = onMbtMainClickListener;
    }

    /**
     * Both button callbacks take the same three arguments, and the view passed in is the tapped
     * MaterialButton itself.
     */
    public interface OnMbtSubClickListener {
        void onMbtSubClick(View view, int position, String name);
    }

    public interface OnMbtMainClickListener {
        void onMbtMainClick(View view, int position, String name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        // 订单编号
        TextView tvOrderNumber;
        // 订单状态
        TextView tvOrderState;
        TextView tvQuantity;
        // 共xx件
        TextView tvNumber;
        // 款式
        TextView tvGoodsType;
        // 积分抵扣
        TextView tvDiscount;
        // 运费
        TextView tvFreight;
        // 货物名称
        TextView tvGoodsName;
        // 现售
        TextView tvPrice;
        // 原售
        TextView tvOldPrice;
        // 已付款
        TextView tvTotalPayment;
        // 倒计时
        TextView tvCountDown;

        MaterialButton btMain;
        MaterialButton btSub;

        ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvOrderNumber = view.findViewById(R.id.tv_order_number);
            tvOrderState = view.findViewById(R.id.tv_order_state);
            // The quantity "x n" goes into tv_number and the total count into tv_number_2.
            tvQuantity = view.findViewById(R.id.tv_number);
            tvNumber = view.findViewById(R.id.tv_number_2);
            tvGoodsType = view.findViewById(R.id.tv_goods_type);
            tvDiscount = view.findViewById(R.id.tv_discount);
            tvFreight = view.findViewById(R.id.tv_freight);
            tvGoodsName = view.findViewById(R.id.tv_goods_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
            tvTotalPayment = view.findViewById(R.id.tv_total_payment);
            tvCountDown = view.findViewById(R.id.tv_count_down);
            // The main button is bt_1 and the secondary button is bt_2.
            btMain = view.findViewById(R.id.bt_1);
            btSub = view.findViewById(R.id.bt_2);
        }
    }

}

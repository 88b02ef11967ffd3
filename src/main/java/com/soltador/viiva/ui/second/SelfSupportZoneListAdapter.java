/*
 * Binds a list of goods entries to item cards. Each card shows a cover loaded by Glide, a title, a
 * price, the old price struck through, and a pay price joined to a score. The adapter holds the
 * list object the fragment hands it, and the fragment adds later pages to that object and then
 * calls notifyDataSetChanged. Tapping the buy button or anywhere on the card opens
 * DetailsOfSelfOwnedGoodsActivity with the entry's goods_id.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.SelfGoodsList;
import com.bumptech.glide.Glide;

import java.util.List;

public class SelfSupportZoneListAdapter extends RecyclerView.Adapter<SelfSupportZoneListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The fragment's own list object, not a copy, so rows added there are counted by getItemCount.
     */
    private List<SelfGoodsList.DataBean.ListBean> mDataList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvOriginalPrice;
        TextView tvDiscount;
        Button btBuy;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            btBuy = itemView.findViewById(R.id.bt_buy);
        }
    }

    @NonNull
    @Override
    public SelfSupportZoneListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here and reused in onBindViewHolder for Glide and
        // the intents. RecyclerView binds only holders that were created this way first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_list_self, parent, false);
        return new SelfSupportZoneListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelfSupportZoneListAdapter.ViewHolder holder, int position) {
        SelfGoodsList.DataBean.ListBean data = mDataList.get(position);

        // If the load fails, placeholder_img is shown instead.
        Glide.with(mContext)
                .load(data.getImg())
                .error(R.mipmap.placeholder_img)
                .into(holder.ivCover);
        holder.tvTitle.setText(data.getGoods_name());
        holder.tvPrice.setText(String.format("￥%s", data.getPrice()));
        holder.tvOriginalPrice.setText(String.format("￥%s", data.getOld_price()));
        // setFlags replaces every paint flag with strike-through plus anti-alias, and this runs
        // again on each bind because holders are reused.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 添加删除线
        // Example: pay_price 9.9 and dikou_score 100 display as "￥9.9+100".
        holder.tvDiscount.setText(String.format("￥%s+%s", data.getPay_price(), data.getDikou_score()));

        // Both listeners capture this bind's entry, so a reused holder opens the item it now shows
        // and puts its goods_id under "productId".
        holder.btBuy.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DetailsOfSelfOwnedGoodsActivity.class);
            intent.putExtra("productId", data.getGoods_id());
            mContext.startActivity(intent);
        });

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DetailsOfSelfOwnedGoodsActivity.class);
            intent.putExtra("productId", data.getGoods_id());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    SelfSupportZoneListAdapter(List<SelfGoodsList.DataBean.ListBean> listBean) {
        mDataList = listBean;
    }
}

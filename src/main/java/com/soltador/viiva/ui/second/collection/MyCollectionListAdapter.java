/*
 * RecyclerView adapter that renders each favourite with a Glide-loaded cover, name, price and
 * struck-through old price. It keeps the caller's list reference rather than a copy, so the
 * activity's appends and removals appear after the activity calls notify. Two listener interfaces
 * report row taps and delete taps, each with the holder's layout position at click time.
 */
package com.soltador.viiva.ui.second.collection;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.GoodsCollection;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我的收藏列表适配器
 * */
public class MyCollectionListAdapter extends RecyclerView.Adapter<MyCollectionListAdapter.ViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder and used by Glide during binding, so it is
     * set before any bind.
     */
    private Context mContext;
    private List<GoodsCollection.DataBean.ListBean> resultList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivDelete;
        TextView tvTitle, tvPrice, tvOriginalPrice;

        ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.iv_cover);
            ivDelete = v.findViewById(R.id.iv_delete);
            tvTitle = v.findViewById(R.id.tv_title);
            tvPrice = v.findViewById(R.id.tv_price);
            tvOriginalPrice = v.findViewById(R.id.tv_original_price);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsCollection.DataBean.ListBean bean = resultList.get(position);

        Glide.with(mContext).load(bean.getImg()).into(holder.ivCover);
        holder.tvTitle.setText(bean.getGoods_name());
        // The current price keeps a space after the sign, for example "￥ 19.9", while the old
        // price has none, "￥29.9".
        holder.tvPrice.setText(String.format("￥ %s", bean.getPrice()));
        holder.tvOriginalPrice.setText(String.format("￥%s", bean.getOld_price()));
        // setFlags replaces every paint flag with strike-through plus anti-aliasing, and it runs
        // on each bind because holders are recycled.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Listeners are attached only during binding, so a listener set after a row was bound
        // reaches that row only when it is bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                // getLayoutPosition is read at click time, so a row shifted by an earlier deletion
                // reports its current index, which the activity uses to index mDataList.
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            });
        }

        if (onDeleteClickListener != null) {
            holder.ivDelete.setOnClickListener(view -> {
                // The position sent here is the index the activity removes from mDataList before
                // calling notifyItemRemoved.
                onDeleteClickListener.onDeleteClick(holder.ivDelete, holder.getLayoutPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        // This is the size of the shared list, so it already reflects the activity's removals when
        // RecyclerView asks.
        return resultList.size();
    }

    /**
     * The constructor is package-private and stores the given list directly, with no null check.
     */
    MyCollectionListAdapter(List<GoodsCollection.DataBean.ListBean> list) {
        this.resultList = list;
    }

    /** -------------------- Item Click Event -------------------- */

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View v, int position);
    }

    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        this.onDeleteClickListener = listener;
    }
}

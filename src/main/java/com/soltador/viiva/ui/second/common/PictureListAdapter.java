/*
 * Shows a list of pictures through Glide, one item layout per entry, and reports taps on each
 * row's delete icon to a listener as the row's current adapter position. The adapter keeps the
 * caller's list by reference and never changes it itself, so removing the item and notifying the
 * adapter is left to the listener's owner.
 */
package com.soltador.viiva.ui.second.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltador.viiva.R;
import com.soltador.viiva.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 已选图片: the chosen pictures (Bitmaps, Uris or URLs), each with a delete button.
 */
public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.ViewHolder> {
    /**
     * Each item may be of any type Glide can load; the adapter only reads from this list.
     */
    private final List<?> mDataList;
    private OnItemClickListener onDeleteClickListener;

    public PictureListAdapter(List<?> dataList) {
        mDataList = dataList;
    }

    public void setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(holder.ivPicture).load(mDataList.get(position)).placeholder(R.mipmap.placeholder_img).into(holder.ivPicture);
        // The click listener is attached again on every bind and reads the position only when
        // tapped. After earlier rows are removed, the reported index is therefore the row's
        // current one, not the one it was bound at.
        holder.ivDelete.setOnClickListener(v -> {
            // With no listener set, a tap on the delete icon does nothing.
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at call time, so whoever changes the list must
        // call the adapter's notify methods.
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}

/*
 * Shows comment pictures as a list of image cells, where each URL string in the list given to the
 * constructor becomes one row whose image is loaded with Glide. The Context Glide needs is saved
 * in onCreateViewHolder, which RecyclerView calls before any bind, so onBindViewHolder can rely on
 * it being set.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 评论图片列表的适配器
 */
public class PictureCommentListAdapter extends RecyclerView.Adapter<PictureCommentListAdapter.ViewHolder> {
    /**
     * Image URLs in display order; its size is the item count, and the position indexes it
     * directly.
     */
    private List<String> list;
    private Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_picture_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = list.get(position);
        Glide.with(mContext).load(url).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public PictureCommentListAdapter(List<String> list) {
        this.list = list;
    }
}

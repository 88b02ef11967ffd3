package com.soltador.viiva.ui.second.common;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 退款凭证: the pictures of a refund application, by URL, to look at only.
 */
public class ShowRefundPictureListAdapter extends PictureListAdapter {

    public ShowRefundPictureListAdapter(List<String> dataList) {
        super(dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.ivDelete.setVisibility(View.GONE);
    }
}

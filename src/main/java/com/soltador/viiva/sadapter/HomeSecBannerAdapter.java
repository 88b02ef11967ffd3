/*
 * Feeds HomeScrollMsg items to a banner carousel, inflating item_home_sec_banner for each page and
 * writing only the message title into it. The banner library calls onCreateHolder and onBindView
 * and passes each item in directly, so no list lookup happens here.
 */
package com.soltador.viiva.sadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.HomeScrollMsg;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * @description 首页第二个轮播图Adapter
 */
public class HomeSecBannerAdapter extends BannerAdapter<HomeScrollMsg, HomeSecBannerAdapter.TopLineHolder> {

    public HomeSecBannerAdapter(List<HomeScrollMsg> mDatas) {
        super(mDatas);
    }

    @Override
    public TopLineHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineHolder(BannerUtils.getView(parent, R.layout.item_home_sec_banner));
    }

    /**
     * position and size are not read; each page shows data.title alone.
     */
    @Override
    public void onBindView(TopLineHolder holder, HomeScrollMsg data, int position, int size) {
        holder.userDes.setText(data.title);
    }

    class TopLineHolder extends RecyclerView.ViewHolder {

        public ImageView userAvatar;
        public TextView userName, userDes;

        public TopLineHolder(@NonNull View view) {
            super(view);
            userAvatar = view.findViewById(R.id.user_avatar);
            userName = view.findViewById(R.id.user_name);
            userDes = view.findViewById(R.id.user_des);
        }
    }
}

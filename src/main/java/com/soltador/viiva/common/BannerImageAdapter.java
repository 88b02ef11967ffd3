/*
 * Binds product images to a banner carousel: onCreateHolder inflates the item layout and
 * onBindView loads the image with Glide and writes a page counter. The Context saved in
 * onCreateHolder is reused in onBindView, which relies on a holder being created before it is
 * bound.
 */
package com.soltador.viiva.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.ProductDetails;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<ProductDetails.DataBean.ImglistBean, BannerImageAdapter.BannerViewHolder> {

    /**
     * Taken from the parent at each holder creation and null until the first one, so binding must
     * not come first.
     */
    private Context mContext;

    //构造方法中传入数据
    public BannerImageAdapter(List<ProductDetails.DataBean.ImglistBean> datas) {
        super(datas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * position is zero-based, so the first of three pages shows "1/3"; if the load fails, img_bg1
     * is shown instead.
     */
    @Override
    public void onBindView(BannerViewHolder holder, ProductDetails.DataBean.ImglistBean data, int position, int size) {
        //设置加载图片
        Glide.with(mContext).load(data.getImg())
                .error(R.drawable.img_bg1)
                .into(holder.ivBanner);
        //设置页码指示
        holder.tvIndicator.setText(String.format("%s/%s", position + 1, size));
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor, so the item layout must contain iv_banner and
         * tv_indicator or these stay null.
         */
        ImageView ivBanner;
        TextView tvIndicator;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            ivBanner = view.findViewById(R.id.iv_banner);
            tvIndicator = view.findViewById(R.id.tv_indicator);
        }
    }
}

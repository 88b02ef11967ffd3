/*
 * Feeds HomeBanner items to an image carousel in which each page is a full-size ImageView built in
 * code, filled by Glide and made clickable. onBindView reads the banner's type to choose a
 * destination: a web page, a self-owned product, or a shopping-guide product whose dgType picks
 * between two detail screens. The context passed to the constructor is used both for loading
 * images and for starting activities.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.HomeTopBannerEnum;
import com.soltador.viiva.repository.bean.HomeBanner;
import com.soltador.viiva.ui.first.JdProductDetailsActivity;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.first.WebActivity;
import com.soltador.viiva.ui.second.DetailsOfSelfOwnedGoodsActivity;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeTopBannerAdapter extends BannerAdapter<HomeBanner, HomeTopBannerAdapter.ImageHolder> {
    private Context context;

    public HomeTopBannerAdapter(Context context, List<HomeBanner> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout file is inflated, and ImageHolder casts its root view back to ImageView, so
        // the root created here must stay an ImageView.
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBanner data, int position, int size) {
        Glide.with(context)
                .load(data.img)
                .centerCrop()
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web and guide-product cases wrap typeValue in a Bundle stored under the
                // extra "data". SELF_PRODUCT instead puts productId straight on the Intent, so
                // each target screen reads its own shape of extras.
                if (data.type == HomeTopBannerEnum.WEBSITE_ADDRESS.type) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.typeValue);
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("data", bundle));
                } else if (data.type == HomeTopBannerEnum.SELF_PRODUCT.type) {
                    Intent intent = new Intent(context, DetailsOfSelfOwnedGoodsActivity.class);
                    intent.putExtra("productId", data.typeValue);
                    context.startActivity(intent);
                } else if (data.type == HomeTopBannerEnum.SHOPPING_GUIDE_PRODUCT.type) {
                    // dgType 1 sends typeValue as num_iid to ProductDetailsActivity, and 2 sends
                    // it as sku_id to JdProductDetailsActivity. Any other dgType, like any
                    // unmatched type, makes the tap do nothing.
                    if (data.dgType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("num_iid", data.typeValue);
                        context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("data", bundle));
                    } else if (data.dgType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sku_id", data.typeValue);
                        context.startActivity(new Intent(context, JdProductDetailsActivity.class).putExtra("data", bundle));

                    }
                }
            }
        });
    }


    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(@NonNull View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }


}

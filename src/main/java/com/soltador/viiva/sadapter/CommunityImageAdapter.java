/*
 * Shows a list of image URLs as square thumbnails with rounded corners, and opens a full-screen
 * preview of the whole list when one is tapped. bindData sizes each image from the screen width
 * and loads it with Glide. It then hands the adapter's shared data list and the tapped position to
 * ImagePreview, so the preview pages through every image starting at the tapped one.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * @description 社区图片九宫格Adapter
 */
public class CommunityImageAdapter extends BaseAdapter<CommunityImageAdapter.VHolder, String> {
    public CommunityImageAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {

        String path = data.get(position);
        // The square side is (screenWidth - dp(12) - 2 * dp(66)) / 2, using integer division. On a
        // 1080 px screen where dp2px gives 36 and 198, the side is (1080 - 36 - 396) / 2 = 324 px.
        int screenWidth = holder.communityImg.getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 66) * 2) / 2,
                (screenWidth - ScreenUtils.dp2px(context, 12) - ScreenUtils.dp2px(context, 66) * 2) / 2);

        holder.communityImg.setLayoutParams(layoutParams);
        Glide.with(context)
                .load(path)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.communityImg);

        holder.communityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the position at bind time and the list is the adapter's own data,
                // so the preview shows the grid's order. The download button is hidden, and a drag
                // in either direction closes the preview.
                ImagePreview.getInstance()
                        .setContext(context)
                        .setIndex(position)
                        .setImageList(data)
                        .setShowDownButton(false)
                        .setEnableDragClose(true)
                        .setEnableUpDragClose(true)
                        .start();
            }
        });
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_community_image;
    }

    class VHolder extends RecyclerView.ViewHolder {
        ImageView communityImg;

        public VHolder(View view) {
            super(view);
            communityImg = view.findViewById(R.id.community_img);
        }
    }
}

/*
 * Shows a grid of selectable share images. Each item's image is loaded with Glide as a bitmap, and
 * the decoded bitmap is stored back on its ShareImage. Tapping the check icon toggles isCheck.
 * After each change, refreshItem marks the first checked item as the index item and the whole list
 * is redrawn. An uncheck is refused with a toast when fewer than two items are checked.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.ShareImage;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ShareAdapter extends BaseAdapter<ShareAdapter.VHolder, ShareImage> {
    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        ShareImage share = data.get(position);
        // Both callbacks return false, so Glide still delivers the result to the ImageView itself.
        // The success callback also keeps the bitmap in share.bitmap.
        Glide.with(context).asBitmap().load(share.imgUrl).centerCrop().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                share.bitmap = resource;
                return false;
            }
        }).placeholder(R.mipmap.placeholder_img).into(holder.sharePic);
        // An unchecked item is always checked on tap. A checked item is unchecked only when
        // checkShareCount finds two or more checked. refreshItem runs before notifyDataSetChanged
        // because the index title can move to a different row.
        holder.shareCheck.setOnClickListener(v -> {
            if (share.isCheck){
                if (checkShareCount()) {
                    data.get(position).isCheck = !data.get(position).isCheck;
                    refreshItem();
                    notifyDataSetChanged();
                }
            }else{
                data.get(position).isCheck = !data.get(position).isCheck;
                refreshItem();
                notifyDataSetChanged();
            }
        });

        // Both branches set the icon and the title visibility, so a recycled holder never shows
        // state left over from another item.
        if (share.isCheck){
            holder.shareCheck.setImageResource(R.mipmap.circle_checked);
        }else{
            holder.shareCheck.setImageResource(R.mipmap.circle_uncheck);
        }
        if (share.isIndex){
            holder.shareTitle.setVisibility(View.VISIBLE);
        }else{
            holder.shareTitle.setVisibility(View.GONE);
        }
    }

    // Marks only the first checked image as the index image.
    public void refreshItem(){
        // Clears every flag first, so at most one item is the index afterwards. For example, with
        // items 2 and 4 checked, only item 2 becomes the index. With none checked, no item is the
        // index.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isIndex = false;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck) {
                data.get(i).isIndex = true;
                return;
            }
        }
    }

    /**
     * Counts the checked items. Below two, it shows the toast and returns false. For example, a
     * single checked image cannot be unchecked, because the count is 1.
     */
    private boolean checkShareCount() {
        long count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck)
                count++;
        }
        if (count < 2) {
            Toast.makeText(context,"至少选择一张图片作为推广图哦！~",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_share;
    }

    class VHolder extends RecyclerView.ViewHolder{
        ImageView sharePic;
        TextView shareTitle;
        ImageView shareCheck;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            sharePic = itemView.findViewById(R.id.share_pic);
            shareTitle = itemView.findViewById(R.id.share_title);
            shareCheck = itemView.findViewById(R.id.share_check);
        }
    }
}

/*
 * Renders SchoolArticle cards. bindData loads the image with Glide, sets the title, and opens
 * SchoolHtmlExcerptActivity when the card is tapped. Share taps go to the hosting context through
 * AdapterShareListener, so that context must implement the interface.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.SchoolArticle;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.first.SchoolHtmlExcerptActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BusinessSchoolAdapter extends BaseAdapter<BusinessSchoolAdapter.VHolder, SchoolArticle> {

    AdapterShareListener listener;

    public BusinessSchoolAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException during construction if the context does not implement
        // AdapterShareListener.
        listener = ((AdapterShareListener) context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        SchoolArticle article = data.get(position);
        // CenterCrop runs before RoundedCorners, so 4dp corners, converted to pixels by
        // ScreenUtils.dp2px, are cut from the cropped image; placeholder_img shows until the load
        // finishes.
        Glide.with(context)
                .load(article.img)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4.0F)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.businessSchoolImg);
        //图片圆角
        holder.businessSchoolName.setText(article.title);
        // Listeners are reset on every bind and each captures that position's article, so a
        // recycled holder acts on its current article.
        holder.cvBusinessSchool.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", article.articleId);
            bundle.putString("article_title", article.title);
            // The activity receives article_id and article_title inside a Bundle under the extra
            // key "data".
            context.startActivity(new Intent(context, SchoolHtmlExcerptActivity.class).putExtra("data", bundle));
        });
        holder.businessSchoolShare.setOnClickListener(v -> {
            // title is passed as both the title and the text, and the link is ARTICLE_URL followed
            // directly by articleId.
            listener.setShareText(article.title, article.title, ViivaApplication.ARTICLE_URL + article.articleId, article.img);
        });
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_business_school;
    }

    class VHolder extends RecyclerView.ViewHolder {
        ImageView businessSchoolImg, businessSchoolShare;
        TextView businessSchoolName;
        CardView cvBusinessSchool;

        public VHolder(View itemView) {
            super(itemView);
            businessSchoolImg = itemView.findViewById(R.id.business_school_img);
            businessSchoolName = itemView.findViewById(R.id.business_school_name);
            businessSchoolShare = itemView.findViewById(R.id.business_school_share);
            cvBusinessSchool = itemView.findViewById(R.id.cv_business_school);

        }
    }

    public interface AdapterShareListener {
        void setShareText(String title, String text, String url, String imgUrl);
    }
}

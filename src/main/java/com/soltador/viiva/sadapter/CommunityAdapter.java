/*
 * Binds community posts: each post shows a fixed logo avatar, date, share count, content, a
 * copyable description, the goods name and a nested two-column grid of small images. The hosting
 * context must implement AdapterShareListener, because the constructor casts it. Taps on the share
 * count pass the post's details and row position to that host. Taps on the copy control put the
 * description shown on screen onto the clipboard and confirm with a toast.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ClipboardUtils;
import com.soltador.viiva.repository.bean.Community;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.widgets.DrawableTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CommunityAdapter extends BaseAdapter<CommunityAdapter.VHolder, Community> {
    AdapterShareListener listener;

    public CommunityAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException when the context does not implement
        // AdapterShareListener, so only hosts that implement it can build this adapter.
        listener = (AdapterShareListener) context;
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        Community community = data.get(position);
        // A new image adapter and a new two-column GridLayoutManager are attached on every bind,
        // so a recycled holder never shows images left from its previous post.
        CommunityImageAdapter communityImageAdapter = new CommunityImageAdapter(context);
        holder.communityImageList.setLayoutManager(new GridLayoutManager(context, 2));
        holder.communityImageList.setAdapter(communityImageAdapter);
        // A null image list hides the nested grid. A non-null list, even an empty one, keeps the
        // grid visible and adds the images to it.
        if (community.smallImages == null) {
            holder.communityImageList.setVisibility(View.GONE);
        } else {
            holder.communityImageList.setVisibility(View.VISIBLE);

            communityImageAdapter.addDatas(community.smallImages);
        }
        // The avatar is always the app logo, cropped to a circle, and does not depend on the post.
        Glide.with(context).load(R.mipmap.logo)
                .transform(new CenterCrop(), new CircleCrop())
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.communityHeader);
        holder.communityDate.setText(community.createTime);
        // Concatenating with an empty string passes a String, so a numeric count is shown as text
        // instead of being taken by setText as a resource id.
        holder.communityShare.setText("" + community.shareNum);
        holder.communityContent.setText(community.content);
        holder.communityShare.setOnClickListener(v -> {
            // Hands the host the goods name, content, a fixed share page URL, the cover picture,
            // the share id and the adapter position, so the host can build the share and update
            // that row.
            listener.setShareText(community.goodsName, community.content, "https://share.example/", community.pictUrl,community.shareId,position);
        });
        holder.communityCopyComment.setOnClickListener(v -> {
            // Copies the text the comment view shows when tapped, which is the description set
            // during this bind.
            ClipboardUtils.copyText(holder.communityComment.getText());
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        });
        holder.communityComment.setText(community.description);
        holder.communityTitle.setText(community.goodsName);

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_community;
    }

    class VHolder extends RecyclerView.ViewHolder {
        RecyclerView communityImageList;
        ImageView communityHeader;
        TextView communityShare;
        TextView communityDate;
        TextView communityContent;
        DrawableTextView communityCopyComment;
        TextView communityComment;
        TextView communityTitle;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            communityImageList = itemView.findViewById(R.id.community_image_list);
            communityHeader = itemView.findViewById(R.id.community_header);
            communityShare = itemView.findViewById(R.id.community_share);
            communityDate = itemView.findViewById(R.id.community_date);
            communityContent = itemView.findViewById(R.id.community_content);
            communityCopyComment = itemView.findViewById(R.id.community_copy_comment);
            communityComment = itemView.findViewById(R.id.community_comment);
            communityTitle = itemView.findViewById(R.id.community_title);

        }
    }

    /**
     * Implemented by the hosting context; each tap on a post's share count calls setShareText with
     * that post's data.
     */
    public interface AdapterShareListener {
        void setShareText(String goodName, String content, String page, String coverUrl,String shareId,int position);
    }
}

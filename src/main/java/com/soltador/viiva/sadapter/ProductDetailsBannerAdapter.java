/*
 * Feeds a banner carousel with product media URLs and shows each one as either an image or a video
 * player. getItemViewType classifies the URL at the real position by its file extension.
 * onCreateHolder inflates the matching layout through getView, which forces the page to fill the
 * banner. onBindView loads the image with Glide, or sets up the video player with a cover loaded
 * by Glide. View type 1 means image and 2 means video.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ProductDetailsBannerAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
    /**
     * The (?i) flag makes the match ignore case, and String.matches needs the whole URL to match.
     * For example "a/b.png" matches, but "a/b.png?x=1" does not, so it is treated as a video.
     */
    String reg = "(?i).+?\\.(jpg|jpeg|png|bmp|GIF|JPG|PNG|JPEG)";
    private Context context;

    public ProductDetailsBannerAdapter(Context context, List<String> list) {
        super(list);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getRealPosition turns the adapter position into an index into the data list before the
        // URL is tested.
        if (getData(getRealPosition(position)).matches(reg)) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new  ImageHolder (getView(parent, R.layout.banner_image));
            case 2:
                return new VideoHolder (getView(parent, R.layout.banner_video));
            default:
                return new  ImageHolder (getView(parent, R.layout.banner_image));
        }
    }

    /**
     * Inflates the layout against the parent without attaching it, so the layout params are not
     * null. Both dimensions are then set to MATCH_PARENT unless both already are, so every page
     * fills the banner whatever the layout file says.
     */
    public View getView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.MATCH_PARENT || params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        return  view;

    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        // Switches on the view type that getItemViewType gave, so each cast below matches the
        // holder that onCreateHolder built for that type.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 1:
                ImageHolder imageHolder = (ImageHolder) holder;
                Glide.with(context).load(data).centerCrop()
                        .placeholder(R.mipmap.placeholder_img).into(imageHolder.imageView);
                break;
            case 2:
                VideoHolder videoHolder = (VideoHolder) holder;
                videoHolder.player.setUp(data, true, null);
                videoHolder.player.getBackButton().setVisibility(View.GONE);
                //增加封面
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(data)
                        .centerCrop()
                        .placeholder(R.mipmap.placeholder_img)
                        .into(imageView);
                videoHolder.player.setThumbImageView(imageView);
                break;
        }
    }


    /**
     * The root of the banner_image layout must itself be an ImageView, because itemView is cast
     * straight to one.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }
    }

    /**
     * The banner_video layout must contain a StandardGSYVideoPlayer with the id player.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        public StandardGSYVideoPlayer player;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player);

        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}

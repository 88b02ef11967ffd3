package com.soltador.viiva.ui.first;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ClipboardUtils;
import com.soltador.viiva.listener.AppShareListener;
import com.soltador.viiva.repository.bean.ShareImage;
import com.soltador.viiva.sadapter.ShareAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建分享: the product's pictures to choose from, its share text, and the buttons that copy or
 * share it. Reads the "data" bundle of the details screens (share_content, share_tkl,
 * share_download, share_imgs).
 */
public class ProductShareActivity extends BaseActivity {
    private RecyclerView shareRv;
    private TextView shareContent;
    private ShareAdapter shareAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_product_share;
    }

    @Override
    protected void bindViewById() {
        ((TextView) findViewById(R.id.toolbar_txt)).setText("创建分享");
        shareRv = findViewById(R.id.share_rv);
        shareContent = findViewById(R.id.share_content);
        shareAdapter = new ShareAdapter(context);
        shareRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareRv.setAdapter(shareAdapter);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        findViewById(R.id.share_copy_tkl).setOnClickListener(v -> {
            ClipboardUtils.copyText(getDataString("share_tkl"));
            showToast("口令已复制");
        });
        findViewById(R.id.share_copy_content).setOnClickListener(v -> {
            ClipboardUtils.copyText(shareText());
            showToast("文案已复制");
        });
        // The checked pictures go with the text, through the share board the other screens use.
        findViewById(R.id.share_send).setOnClickListener(v -> new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, shareMedia) -> new ShareAction(this)
                        .withText(shareText())
                        .withMedias(checkedImages())
                        .setPlatform(shareMedia)
                        .setCallback(new AppShareListener(context))
                        .share())
                .open());
    }

    /** The checked pictures, the index picture first: the bitmap the list loaded, or its address until then. */
    private UMImage[] checkedImages() {
        List<UMImage> images = new ArrayList<>();
        for (ShareImage image : shareAdapter.data) {
            if (image.isCheck) {
                UMImage picture = image.bitmap != null ? new UMImage(this, image.bitmap) : new UMImage(this, image.imgUrl);
                images.add(image.isIndex ? 0 : images.size(), picture);
            }
        }
        return images.toArray(new UMImage[0]);
    }

    @Override
    protected void requestDatas() {
        shareContent.setText(shareText());
        List<ShareImage> images = new ArrayList<>();
        ArrayList<String> urls = getArrayListString("share_imgs");
        for (int i = 0; i < urls.size(); i++) {
            // The first picture starts checked, as the index picture.
            images.add(new ShareImage(urls.get(i), i == 0, i == 0));
        }
        shareAdapter.addDatas(images);
    }

    private String shareText() {
        String download = getDataString("share_download");
        return getDataString("share_content") + (download.isEmpty() ? "" : "\n" + download);
    }
}

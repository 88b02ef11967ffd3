/*
 * Shows a paged list of hot goods and lets the user share an item to WeChat, WeChat Moments, QQ or
 * Qzone. requestDatas and the pull-to-refresh handler both load page 1. Load-more asks for the
 * next page only while the last page came back full, and the page and hasData fields are shared
 * between these callbacks and getListData. Sharing takes two steps: the adapter calls
 * setShareText, which stores the text fields and opens the share board built in bindViewById, and
 * the board's click callback reads those fields to build the web link it sends. setShareText also
 * reports the share to the server and bumps the item's counter.
 */
package com.soltador.viiva.ui.first.community;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.listener.AppShareListener;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.CommunityAdapter;
import com.soltador.viiva.sbase.BaseActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class CommunityActivity extends BaseActivity implements CommunityAdapter.AdapterShareListener {
    private ImageView toolbarBack;
    /**
     * page is the 1-based page last requested, and count is the page size of six items per
     * request.
     */
    private int page = 1, count = 6;
    /**
     * hasData is true only when the most recent successful page was full, so load-more may fetch
     * another.
     */
    private boolean hasData = false;
    private RecyclerView communityRv;
    private CommunityAdapter communityAdapter;
    private RefreshLayout refreshLayout;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;   // 分享回调监听
    private String title, content, url, imgUrl;  // 分享的标题，内容，url链接和图片

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        communityRv = findViewById(R.id.community_rv);
        refreshLayout = findViewById(R.id.refresh_layout);
        communityAdapter = new CommunityAdapter(context);
        communityRv.setLayoutManager(new LinearLayoutManager(context));
        communityRv.setAdapter(communityAdapter);

        mShareListener = new AppShareListener(context);
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The link, title, description and thumbnail are read when a platform is
                        // tapped, not when the board is built, so they hold whatever setShareText
                        // stored last.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);
                        web.setDescription(content);
                        web.setThumb(new UMImage(CommunityActivity.this, imgUrl));
                        new ShareAction(CommunityActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnMultiListener(new SimpleMultiListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //结束刷新
                refreshLayout.finishRefresh(2000);
                // Refresh starts over from page 1, and the indicator closes after 2000 ms whether
                // or not the request has answered.
                page = 1;

                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //结束加载更多
                refreshLayout.finishLoadMore(1000);

                // When the last page was short, nothing is requested and page stays where it is;
                // for example, a 4-item page with count 6 leaves hasData false.
                if (hasData) {
                    page++;
                    getListData(page, count);
                }
            }
        });
    }

    private void getListData(int pageNum, int pageSize) {
        RepositoryKt.request(RepositoryNet.api.getHotGoodsList(pageNum, pageSize), process(data -> {
            if (data.getCode() == 0) {
                // Page 1 hands its list to addDatas and later pages hand theirs to addMore, so a
                // refresh goes through a different adapter call than a load-more.
                if (pageNum == 1) {
                    communityAdapter.addDatas(data.getData().list);
                } else {
                    communityAdapter.addMore(data.getData().list);
                }
                // With count 6, a 6-item page sets hasData true and a 3-item page sets it false;
                // if exactly 6 items remain, the next page comes back empty and that turns it
                // false.
                hasData = hasMoreData(data.getData().list.size(), pageSize);
            } else {
                // On a non-zero code the list and hasData keep their previous values; a later
                // page is asked for again on the next load-more.
                if (pageNum > 1) page = pageNum - 1;
                showSnackbar(data.getMsg(), toolbarBack);
            }
        }));
    }

    @Override
    protected void requestDatas() {
        page = 1;
        getListData(page, count);
    }
    
    @Override
    protected int provideLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将分享结果回传给友盟
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放友盟分享资源
        UMShareAPI.get(this).release();
    }

    /**
     * 调用友盟分享
     */
    public void showShareBoard() {
        mShareAction.open();
    }

    @Override
    public void setShareText(String title, String content, String url, String imgUrl, String goodsId, int pos) {
        this.title = title;
        this.content = content;
        // The shared link is taken from the stored user's appDownloadUrl rather than from the url
        // argument.
        this.url = UserRepository.INSTANCE.getUserInfo().appDownloadUrl;
        this.imgUrl = imgUrl;
        // The board opens only after the four fields are set, which is what makes the click
        // callback share this item.
        showShareBoard();

        // The counter is bumped when incShareNum succeeds, whether or not the share completes. pos
        // must still point at the same item in communityAdapter.data when the response arrives.
        RepositoryKt.request(RepositoryNet.api.incShareNum(goodsId), process(data -> {
            // The size check keeps a late response from indexing past the list, for example after
            // a refresh left fewer items.
            if (data.getCode() == 0 && pos < communityAdapter.data.size()) {
                communityAdapter.data.get(pos).shareNum += 1;
                communityAdapter.changedData(pos);
            }
        }));
    }

    private boolean hasMoreData(int dataSize, int pageSize) {
        return dataSize >= pageSize;
    }
}

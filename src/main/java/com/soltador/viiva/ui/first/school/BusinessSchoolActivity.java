/*
 * Lists business-school articles in pages of six and lets the user share one to WeChat, WeChat
 * Moments, QQ or Qzone. getListData fetches the business-school article type and feeds the
 * adapter, while refresh, load-more and requestDatas drive it through the shared page and hasData
 * fields. Sharing needs setShareText first: it stores the title, description, link and image, then
 * opens the board built in bindViewById. The board's click callback builds the web link from those
 * stored fields.
 */
package com.soltador.viiva.ui.first.school;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ArticleEnum;
import com.soltador.viiva.listener.AppShareListener;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sadapter.BusinessSchoolAdapter;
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

public class BusinessSchoolActivity extends BaseActivity implements BusinessSchoolAdapter.AdapterShareListener {
    private ImageView toolbarBack;
    private RecyclerView businessSchoolRv;
    private RefreshLayout refreshLayout;
    private BusinessSchoolAdapter businessSchoolAdapter;
    /**
     * page is 1-based, and count fixes six articles per request; it is also the size a page must
     * reach to count as full.
     */
    private int page = 1, count = 6;
    private boolean hasData = false;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;   // 分享回调监听
    private String title, content, url, imgUrl;  // 分享的标题，内容，url链接和图片

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        businessSchoolRv = findViewById(R.id.business_school_rv);
        refreshLayout = findViewById(R.id.refresh_layout);

        businessSchoolAdapter = new BusinessSchoolAdapter(context);
        businessSchoolRv.setLayoutManager(new LinearLayoutManager(context));
        businessSchoolRv.setAdapter(businessSchoolAdapter);

        mShareListener = new AppShareListener(context);
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The fields are read at click time, so the board shares whatever
                        // setShareText stored last, including its url argument.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);
                        web.setDescription(content);
                        web.setThumb(new UMImage(BusinessSchoolActivity.this, imgUrl));
                        new ShareAction(BusinessSchoolActivity.this)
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

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //结束刷新
                refreshLayout.finishRefresh(2000);
                // Refresh resets to page 1, and the indicator closes after 2000 ms regardless of
                // the response.
                page = 1;

                getListData(page, count);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //结束加载更多
                refreshLayout.finishLoadMore(1000);

                // Load-more only advances when the previous page was full; after a short page the
                // request is skipped and page is unchanged.
                if (hasData) {
                    page++;

                    getListData(page, count);
                }
            }
        });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // Requests the current value of page, which is 1 on first creation because the field
        // starts there.
        getListData(page, count);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_business_school;
    }

    private void getListData(int pageNum, int pageSize) {
        // ArticleEnum.BUSINESS_SCHOOL.type selects the article category, and pageNum and pageSize
        // pass through unchanged.
        RepositoryKt.request(RepositoryNet.api.getArticleList(ArticleEnum.BUSINESS_SCHOOL.type, pageNum, pageSize), process(data -> {
            if (data.getCode() == 0) {
                if (pageNum == 1) {
                    businessSchoolAdapter.addDatas(data.getData().list);
                } else {
                    businessSchoolAdapter.addMore(data.getData().list);
                }
                // Six results set hasData true and fewer set it false; for example, 2 articles on
                // page 3 stop any further load-more.
                hasData = hasMoreData(data.getData().list.size(), pageSize);
            } else {
                // On a non-zero code the adapter and hasData are left as they were, and only the
                // server message is shown.
                showSnackbar(data.getMsg(), toolbarBack);
            }
        }));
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
    public void setShareText(String title, String content, String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
        showShareBoard();
    }

    /**
     * Full means at least pageSize items, so a larger list also counts as full.
     */
    private boolean hasMoreData(int dataSize, int pageSize) {
        return dataSize >= pageSize;
    }
}

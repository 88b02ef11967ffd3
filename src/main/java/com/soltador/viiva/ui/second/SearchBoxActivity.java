/*
 * Shows a search screen with two rows of selectable chips, one filled from hot search keywords and
 * one from the user's search history, both loaded from the server in onCreate. Typing a keyword
 * and pressing the search area, or checking a chip, opens SearchSelfGoodsResultActivity with that
 * text under the extra goodsName. Each chip's view id is its position in the matching string list,
 * which is how a check event is turned back into a keyword. The delete icon asks the server to
 * clear the history, then hides the history row and requests the history again.
 */
package com.soltador.viiva.ui.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.HotSearchKeyword;
import com.soltador.viiva.bean.SearchHistory;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：搜索框页面
 */
public class SearchBoxActivity extends AppCompatActivity {
    private static final String TAG = "SearchBoxActivity";

    private EditText editGoodsName;
    private ChipGroup chipGroup;
    /**
     * History chips go here, while chipGroup holds the hot search chips.
     */
    private ChipGroup chipGroup2;
    //关键词列表
    private List<String> keywordList = new ArrayList<>();
    /**
     * Text of each history entry in server order; chip ids in chipGroup2 index into it, and while
     * it is empty the delete request is not sent.
     */
    private List<String> SearchHistoryList = new ArrayList<>();
    /**
     * Raw hot search items from the last non-empty response; only their search text is copied into
     * keywordList.
     */
    private List<HotSearchKeyword.DataBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Raw history items from the last non-empty history response.
     */
    private List<SearchHistory.DataBean.ListBean> mSearchHistoryList = new ArrayList<>();
    //传递上下文
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_box);
        mContext = SearchBoxActivity.this;
        ViivaApplication.activitysManager.addActivity(this);
        editGoodsName = findViewById(R.id.edit_goods_name);
        chipGroup = findViewById(R.id.chip_group);
        chipGroup2 = findViewById(R.id.chip_group_1);
        // The history row starts visible; only a successful delete hides it.
        chipGroup2.setVisibility(View.VISIBLE);
        ImageView ivDelete = findViewById(R.id.iv_delete);

        /**
         * 删除历史记录的点位
         */
        ivDelete.setOnClickListener(v -> {
            // Decided from the in-memory list, so before the history response arrives, or when it
            // was empty, tapping delete only shows a toast.
            if (SearchHistoryList.isEmpty()) {
                Toast.makeText(mContext, "当前暂无历史搜索", Toast.LENGTH_SHORT).show();
            } else {
                requestDeleteHistory();
            }
        });
        LinearLayout ll_Back = findViewById(R.id.ll_back);
        ll_Back.setOnClickListener(v -> {
            finish();
        });
        LinearLayout ll_Search = findViewById(R.id.ll_search);
        ll_Search.setOnClickListener(v -> {
            // The check uses the trimmed text but the extra carries the raw text, so a blank entry
            // is rejected while " tea " is passed with its spaces.
            if (TextUtils.isEmpty(editGoodsName.getText().toString().trim())) {
                Toast.makeText(mContext, "请输入商品关键词", Toast.LENGTH_SHORT).show();

            } else {
                // Unlike a chip tap, this path leaves the search box open, so Back returns to it.
                Intent intent = new Intent(mContext, SearchSelfGoodsResultActivity.class);
                intent.putExtra("goodsName", editGoodsName.getText().toString());
                startActivity(intent);
            }
        });
        // The two requests are independent; their callbacks may arrive in either order and each
        // fills only its own chip group.
        requestFetchData();
        requestFetchHistory();
    }

    /**
     * @Description 获取后台热搜数据
     */
    private void requestFetchData() {
        Observer<HotSearchKeyword> observer = new Observer<HotSearchKeyword>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressLint("ResourceType")
            @Override
            public void onNext(HotSearchKeyword hotSearchKeyword) {
                // A code of 0 means success; any other code shows the server's message, and an
                // empty success list adds no chips.
                if (hotSearchKeyword.getCode() == 0) {
                    if (!hotSearchKeyword.getData().getList().isEmpty()) {
                        mDataList = hotSearchKeyword.getData().getList();
                        // The chip loop below walks the whole keywordList from index 0, so chip
                        // ids match list positions.
                        for (int i = 0; i < mDataList.size(); i++) {
                            keywordList.add(mDataList.get(i).getSearch());
                        }
                        Log.d(TAG, "数据点位: keywordList" + keywordList);
                        int j = 0;
                        for (String keyword : keywordList) {
                            // 创建Chip对象
                            Chip chip = new Chip(mContext);
                            // The id is the keyword's list position: the third chip gets id 2, and
                            // checking it sends keywordList.get(2) as goodsName.
                            chip.setId(j++);
                            chip.setTextSize(14f);
                            chip.setText(keyword);
                            // Checkable chips are what make the group report check changes; the
                            // check and close icons are hidden so each chip shows only its text.
                            chip.setCheckable(true);
                            chip.setCheckedIconVisible(false);
                            chip.setCloseIconVisible(false);
                            chip.setChipBackgroundColorResource(R.drawable.bg_choice_chip);
                            chip.setChipCornerRadius(6f);
                            // 添加到ChipGroup中
                            chipGroup.addView(chip);
                        }
                        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
                            // A checkedId of -1 means no chip is checked, which is ignored so
                            // clearing a check does not open a search.
                            if (checkedId != -1) {
                                Intent intent = new Intent(mContext, SearchSelfGoodsResultActivity.class);
                                intent.putExtra("goodsName", keywordList.get(checkedId));
                                startActivity(intent);
                                // Closing the search box after a chip search means Back from the
                                // results skips it.
                                finish();

                            }
                        });

                    }

                } else {
                    Toast.makeText(mContext, hotSearchKeyword.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the hot search row empty and only shows a toast.
                Toast.makeText(mContext, "请求获取热门搜索数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        // The user's token is sent with the request; the response is delivered to the observer
        // above.
        SingleRetrofit.getInstance().requestFetchHotSearch(observer, User.getInstance().getUserToken());
    }


    /**
     * @Description 获取后台搜索历史数据
     */
    private void requestFetchHistory() {
        Observer<SearchHistory> observer = new Observer<SearchHistory>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressLint("ResourceType")
            @Override
            public void onNext(SearchHistory searchHistory) {
                if (searchHistory.getCode() == 0) {
                    if (!searchHistory.getData().getList().isEmpty()) {
                        // Same pattern as the hot search callback: texts are appended to
                        // SearchHistoryList and each chip id is the text's position in it.
                        mSearchHistoryList = searchHistory.getData().getList();
                        for (int i = 0; i < mSearchHistoryList.size(); i++) {
                            SearchHistoryList.add(mSearchHistoryList.get(i).getSearch());
                        }
                        Log.d(TAG, "数据点位: SearchHistoryList" + SearchHistoryList);

                        int j = 0;
                        for (String keyword : SearchHistoryList) {
                            // 创建Chip对象
                            Chip chip = new Chip(mContext);
                            chip.setId(j++);
                            chip.setTextSize(14f);
                            chip.setText(keyword);
                            chip.setCheckable(true);
                            chip.setCheckedIconVisible(false);
                            chip.setCloseIconVisible(false);
                            chip.setChipBackgroundColorResource(R.drawable.bg_choice_chip);
                            chip.setChipCornerRadius(6f);
                            // 添加到ChipGroup中
                            chipGroup2.addView(chip);
                        }
                        // Checking history chip 0 searches SearchHistoryList.get(0) and closes
                        // this screen, as in the hot search row.
                        chipGroup2.setOnCheckedChangeListener((group, checkedId) -> {
                            if (checkedId != -1) {
                                Intent intent = new Intent(mContext, SearchSelfGoodsResultActivity.class);
                                intent.putExtra("goodsName", SearchHistoryList.get(checkedId));
                                startActivity(intent);
                                finish();

                            }
                        });
                    }

                } else {
                    Toast.makeText(mContext, searchHistory.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the history row keeps whatever chips it already had.
                Toast.makeText(mContext, "请求获取搜索历史数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        SingleRetrofit.getInstance().requestFetchSearchHistory(observer, User.getInstance().getUserToken());
    }

    /**
     * @Description 删除历史记录
     */
    private void requestDeleteHistory() {
        // Called only from the delete icon, and only when SearchHistoryList is non-empty.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "已删除历史搜索记录", Toast.LENGTH_SHORT).show();
                    // Clearing the list makes another delete tap show the no-history toast; the
                    // old chips stay in chipGroup2, which is hidden instead.
                    SearchHistoryList.clear();
                    chipGroup2.setVisibility(View.GONE);
                    //重新获取
                    requestFetchHistory();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "删除历史搜索记录失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        SingleRetrofit.getInstance().requestDeleteSearchHistory(observer, User.getInstance().getUserToken());
    }


}

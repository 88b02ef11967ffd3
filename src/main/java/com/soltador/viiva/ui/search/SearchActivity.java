/*
 * Shows a search box with hot searches and search history, and opens SearchResultActivity with the
 * chosen keyword in a Bundle under "searchStr", carried in the "data" extra. A typed keyword is
 * also added to a local list, stored as JSON under "user_search" in the "viiva_app" SPUtils store.
 * requestDatas loads that list into the history labels, then fetches the hot searches and the
 * server's history; the server history replaces the labels when its request returns code 0.
 * onResume calls requestDatas, so both lists are reloaded each time the screen comes back. The
 * delete icon clears the history on the server and locally, then fetches it again.
 */
package com.soltador.viiva.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.SPUtils;
import com.soltador.viiva.repository.bean.HotSearch;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseActivity;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ImageView toolbarBack;
    private TextView toolbarAction;
    private LabelsView lvHotSearch;
    private LabelsView lvSearchHistory;
    private ImageView searchDelete;
    private EditText searchEdit;
    /**
     * Local history read from "user_search" in requestDatas; after that it is never null, because
     * a missing or empty stored value makes Gson return null, which is replaced by a new empty
     * list.
     */
    private List<String> userSearchList;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarAction = findViewById(R.id.toolbar_action);
        lvHotSearch = findViewById(R.id.lv_hot_search);
        lvSearchHistory = findViewById(R.id.lv_search_history);
        searchEdit = findViewById(R.id.search_edit);
        searchDelete = findViewById(R.id.search_delete);
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        toolbarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed first, so a keyword of only spaces counts as empty; the keyboard is
                // hidden even when nothing is searched.
                String keyword = searchEdit.getText().toString().trim();
                hideSoftInput();
                if (keyword.isEmpty()) return;
                // Duplicates are skipped, so a repeated keyword keeps its first position; the
                // whole list is rewritten as JSON on every search.
                if (!userSearchList.contains(keyword))userSearchList.add(keyword);
                SPUtils.getInstance("viiva_app").put("user_search",new Gson().toJson(userSearchList));
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", keyword);
                // The keyword goes inside a Bundle under "searchStr", and the Bundle is the "data"
                // extra; SearchResultActivity reads it back by the "searchStr" key.
                startActivity(new Intent(context,SearchResultActivity.class).putExtra("data",bundle));
            }
        });

        // Tapping a hot or history label opens the results directly and does not add the label to
        // the local list.
        lvHotSearch.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", label.getText().toString());
                startActivity(new Intent(context,SearchResultActivity.class).putExtra("data",bundle));
            }
        });

        lvSearchHistory.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("searchStr", label.getText().toString());
                startActivity(new Intent(context,SearchResultActivity.class).putExtra("data",bundle));
            }
        });

        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the history on the server and the local "user_search" list, then reloads
                // the server list.
                RepositoryKt
                        .request(RepositoryNet.api.delHistorySearch(),
                                process(data -> {
                                    if (data.getCode() == 0){
                                        userSearchList.clear();
                                        // Stores an empty string, which Gson reads back as null,
                                        // so the next requestDatas starts from a fresh empty list.
                                        SPUtils.getInstance("viiva_app").put("user_search", "");
                                        getHistorySearch();
                                    }else showSnackbar(data.getMsg(),lvSearchHistory);
                                }));
            }
        });
    }

    @Override
    protected void requestDatas() {
        // A TypeToken is needed because List<String>.class cannot carry the element type, which
        // Gson needs in order to build a list of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        userSearchList =  new Gson().fromJson(
                SPUtils.getInstance("viiva_app").getString("user_search",""), listType);
        // Shows the local history at once; getHistorySearch below overwrites these labels with the
        // server list when it answers with code 0.
        if (userSearchList != null){
            lvSearchHistory.setLabels(userSearchList);
        }else {
            userSearchList = new ArrayList<>();
        }

        RepositoryKt
                .request(RepositoryNet.api.getHotSearch(),
                process(data -> {
                    if (data.getCode() == 0){
                        // Each label's text is the HotSearch item's search field; the item object
                        // itself is what the label holds.
                        lvHotSearch.setLabels(data.getData().list, new LabelsView.LabelTextProvider<HotSearch>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, HotSearch item) {
                                return item.search;
                            }
                        });

                    }else showSnackbar(data.getMsg(),lvSearchHistory);
                }));
        getHistorySearch();
    }

    /**
     * Public so that the delete handler can reuse it to refresh the history labels after clearing.
     */
    public void getHistorySearch(){
        RepositoryKt
                .request(RepositoryNet.api.getHistorySearch(),
                        process(data -> {
                            if (data.getCode() == 0){
                                lvSearchHistory.setLabels(data.getData().list, new LabelsView.LabelTextProvider<HotSearch>() {
                                    @Override
                                    public CharSequence getLabelText(TextView label, int position, HotSearch item) {
                                        return item.search;
                                    }
                                });
                            }else showSnackbar(data.getMsg(),lvSearchHistory);
                        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDatas();

    }
}

/*
 * Shows a list of commodity rows under three sort headers: comprehensive, commission and sales.
 * bindViewById fills the adapter with TestBean.getGuideList(), and each header click calls
 * listSort. listSort colors the clicked header mainColor, greys the others and updates the arrow
 * icons. Two flags remember the arrow direction for commission and for sales; listSort changes
 * only colors, icons and these flags, never the order of the rows.
 */
package com.soltador.viiva.ui.search;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ResourceUtils;
import com.soltador.viiva.common.TestBean;
import com.soltador.viiva.sadapter.CommodityRowAdapter;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.widgets.DrawableTextView;

public class SearchResultFragment extends BaseFragment {

    private RecyclerView searchResultRv;
    private DrawableTextView searchResultComprehensive;
    private DrawableTextView searchResultCommission;
    private DrawableTextView searchResultSales;
    private CommodityRowAdapter searchResultAdapter;
    /**
     * Tracks the commission arrow: it is false until commission is clicked, flips on each
     * commission click, and is reset by a click on either other header.
     */
    private boolean isCommissionDown = false;
    private boolean isSalesDown = false;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void bindViewById() {
        searchResultRv = view.findViewById(R.id.search_result_rv);
        searchResultComprehensive = view.findViewById(R.id.search_result_comprehensive);
        searchResultCommission = view.findViewById(R.id.search_result_commission);
        searchResultSales = view.findViewById(R.id.search_result_sales);
        // Rows come from TestBean.getGuideList() once, when the views are bound; requestDatas adds
        // nothing.
        searchResultAdapter = new CommodityRowAdapter(context);
        searchResultRv.setLayoutManager(new LinearLayoutManager(context));
        searchResultRv.setAdapter(searchResultAdapter);
        searchResultAdapter.addDatas(TestBean.getGuideList());
    }

    @Override
    protected void initListeners() {
        searchResultComprehensive.setOnClickListener(v -> {
            listSort(v.getId());
        });
        searchResultCommission.setOnClickListener(v -> {
            listSort(v.getId());
        });
        searchResultSales.setOnClickListener(v -> {
            listSort(v.getId());
        });
    }

    /**
     * Example: the first commission click finds the flag false, shows list_down and sets it true;
     * a second click shows list_up and sets it false; a sales click then resets commission to
     * list_normal and false.
     */
    private void listSort(int svId){
        // Each header compares its own id with svId, so only the clicked header gets mainColor.
        searchResultComprehensive.setTextColor(svId == R.id.search_result_comprehensive ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultCommission.setTextColor(svId == R.id.search_result_commission ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));
        searchResultSales.setTextColor(svId == R.id.search_result_sales ? ResourceUtils.getColor(R.color.mainColor) : ResourceUtils.getColor(R.color.textGray));

        switch (svId){
            case R.id.search_result_comprehensive:{
                //TODO 综合排序
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isCommissionDown = false;
                isSalesDown = false;
                break;
            }
            case R.id.search_result_commission:{
                //TODO 佣金
                searchResultCommission.setResultDrawable(isCommissionDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isCommissionDown = !isCommissionDown;
                searchResultSales.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isSalesDown = false;
                break;
            }
            case R.id.search_result_sales:{
                //TODO 销量
                searchResultSales.setResultDrawable(isSalesDown ? ResourceUtils.getDrawable(R.mipmap.list_up) : ResourceUtils.getDrawable(R.mipmap.list_down));
                isSalesDown = !isSalesDown;
                searchResultCommission.setResultDrawable(ResourceUtils.getDrawable(R.mipmap.list_normal));
                isCommissionDown = false;
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void requestDatas() {

    }
}

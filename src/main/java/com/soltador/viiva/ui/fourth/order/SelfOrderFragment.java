/*
 * Displays a fixed list in a RecyclerView for each SelfOrderActivity tab. The list is filled once
 * in bindViewById, and requestDatas and initListeners add nothing.
 */
package com.soltador.viiva.ui.fourth.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.TestBean;
import com.soltador.viiva.sadapter.SelfOrderAdapter;
import com.soltador.viiva.sbase.BaseFragment;

public class SelfOrderFragment extends BaseFragment {

    private RecyclerView selfOrderRv;
    private SelfOrderAdapter selfOrderAdapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_shopping_guide_list;
    }

    @Override
    protected void bindViewById() {
        selfOrderRv = view.findViewById(R.id.shopping_guide_rv);

        selfOrderAdapter = new SelfOrderAdapter(context);

        selfOrderRv.setLayoutManager(new LinearLayoutManager(context));
        selfOrderRv.setAdapter(selfOrderAdapter);

        // The adapter gets TestBean.getTestDataForHomeTopMenu() once here; no refresh or load path
        // changes it afterwards.
        selfOrderAdapter.addDatas(TestBean.getTestDataForHomeTopMenu());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void requestDatas() {

    }

    private void listSort(int typeSort){
    }
}

/*
 * Adapter for TestBean items whose rows use the item_apply_cash layout, with VHolder keeping each
 * row's menu_name TextView.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.TestBean;
import com.soltador.viiva.sbase.BaseAdapter;

/**
 * app提现
 */
public class ApplyCashAdapter extends BaseAdapter<ApplyCashAdapter.VHolder, TestBean> {

    public ApplyCashAdapter(Context context) {
        super(context);
    }

    /**
     * Each row view gets a new VHolder, which looks up menu_name once.
     */
    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View view) {
        return new VHolder(view);
    }

    @Override
    public void bindData(VHolder holder, int position) {


    }

    /**
     * The row layout must contain menu_name, or findViewById leaves VHolder's field null.
     */
    @Override
    public int provideItemLayoutId() {
        return R.layout.item_apply_cash;
    }

    class VHolder extends RecyclerView.ViewHolder {
        TextView menuName;

        public VHolder(View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menu_name);
        }
    }
}

/*
 * Adapter for TestBean items using the item_self_order layout. Its holder keeps no view
 * references, and bindData only reads the item without touching any view, so every row shows the
 * layout exactly as it was inflated.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.TestBean;
import com.soltador.viiva.sbase.BaseAdapter;

public class SelfOrderAdapter extends BaseAdapter<SelfOrderAdapter.VHolder, TestBean> {
    public SelfOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        TestBean bean = data.get(position);
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_self_order;
    }

    class VHolder extends RecyclerView.ViewHolder{
        public VHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

/*
 * Adapter for TestBean items using the item_unsettle layout. The holder finds the menu_name view
 * once, but bindData sets nothing, so rows keep the layout's own content.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.TestBean;
import com.soltador.viiva.sbase.BaseAdapter;

public class UnsettledAdapter extends BaseAdapter<UnsettledAdapter.VHolder, TestBean> {
    public UnsettledAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View item) {
        return new VHolder(item);
    }

    /**
     * Nothing is bound here. Any per-item text added later must be set on every bind, because rows
     * are recycled.
     */
    @Override
    public void bindData(VHolder holder, int position) {

    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_unsettle;
    }

    class VHolder extends RecyclerView.ViewHolder{
        TextView menuName;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menu_name);
        }
    }
}

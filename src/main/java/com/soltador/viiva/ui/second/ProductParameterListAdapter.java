/*
 * Binds a list of product parameters to rows, one row per entry, with the title followed by a
 * colon in one text view and the value in the other. The list is passed to the constructor and
 * kept as given.
 */
package com.soltador.viiva.ui.second;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.ProductParameter;

import java.util.List;

public class ProductParameterListAdapter extends RecyclerView.Adapter<ProductParameterListAdapter.ViewHolder> {

    /**
     * Kept as passed; it must not be null, since getItemCount and binding read it directly.
     */
    private List<ProductParameter.DataBean.ListBean> mDataList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvParameter;
        TextView tvContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvParameter = itemView.findViewById(R.id.tv_parameter);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    @NonNull
    @Override
    public ProductParameterListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Not attached to the parent here because RecyclerView adds each row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_parameter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductParameterListAdapter.ViewHolder viewHolder, int i) {

        ProductParameter.DataBean.ListBean data = mDataList.get(i);

        // Appends a colon to the title, e.g. "Weight" is shown as "Weight:".
        viewHolder.tvParameter.setText(String.format("%s:", data.getTitle()));
        viewHolder.tvContent.setText(data.getValue());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Package-private; ProductParameterFragment builds it from the reply's parameter list.
     */
    ProductParameterListAdapter(List<ProductParameter.DataBean.ListBean> dataList) {
        mDataList = dataList;
    }
}

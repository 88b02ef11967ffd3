/*
 * Turns a list of logistics progress entries into a vertical timeline, one row per entry showing
 * its text and time. The first row gets the terminal point icon, no upper connector and a fixed 50
 * px bottom padding. The last row drops its lower connector, and rows in between keep both
 * connectors. Each ViewHolder records its layout's bottom padding once, when it is created, and
 * onBindViewHolder uses that value to restore the padding on rows that are not first.
 */
package com.soltador.viiva.ui.second.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.LogisticsDetail;

import java.util.List;

public class LogisticsDetailsAdapter extends RecyclerView.Adapter<LogisticsDetailsAdapter.ViewHolder> {


    private Context mContext;
    private List<LogisticsDetail.DataBeanX.DataBean> list;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogisticsDetail.DataBeanX.DataBean i = list.get(position);
        holder.tvProgress.setText(i.getContext());
        holder.tvTime.setText(i.getTime());

        // The first row gets the terminal point icon, no connector above it and 50 px bottom
        // padding. A one-row list also meets the next check, so it shows no connector at all.
        // A reused row gets back what the first or last row took away.
        if (position == 0) {
            holder.viewLine1.setVisibility(View.GONE);
            holder.ivPoint.setImageResource(R.mipmap.icon_terminal_point);
            holder.itemView.setPadding(0, 0, 0, 50);
        } else {
            holder.viewLine1.setVisibility(View.VISIBLE);
            holder.itemView.setPadding(holder.padding, holder.padding, holder.padding, holder.padding);
        }
        // For three entries, row 0 hides the upper line, row 2 hides the lower line and row 1
        // shows both.
        if (position == list.size() - 1) {
            holder.viewLine2.setVisibility(View.GONE);
        } else {
            holder.viewLine2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The list is kept as given, not copied, so getItemCount follows its current size.
     */
    public LogisticsDetailsAdapter(List<LogisticsDetail.DataBeanX.DataBean> stringList) {
        list = stringList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPoint;
        TextView tvProgress;
        TextView tvTime;
        View viewLine1;
        View viewLine2;
        /** The row's own padding, from its layout. */
        final int padding;

        ViewHolder(View view) {
            super(view);
            // Read once, before any bind changes the padding. The bind step then applies this
            // single bottom value to all four sides.
            padding = view.getPaddingBottom();
            ivPoint = view.findViewById(R.id.iv_point);
            tvProgress = view.findViewById(R.id.tv_progress);
            tvTime = view.findViewById(R.id.tv_time);
            viewLine1 = view.findViewById(R.id.view_line);
            viewLine2 = view.findViewById(R.id.view_line_2);
        }
    }

}

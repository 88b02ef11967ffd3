/*
 * Base for RecyclerView adapters whose rows live in the public data list. Subclasses give the row
 * layout, build a holder around the inflated view and fill it. This class adds optional row
 * clicks, plus list replacement, appending and removal, each with the matching notify call.
 * SpanItemDecoration is an inner class that reads the adapter's span to space a grid, so setSpan
 * must match the layout manager's column count.
 */
package com.soltador.viiva.sbase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: holds the rows, inflates provideItemLayoutId, binds through bindData
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * Public and mutable, so a change made to it directly needs its own notify call, as the
     * methods below make.
     */
    public List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    /** Columns of the grid that SpanItemDecoration spaces. */
    private int span = 1;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract VH createVH(ViewGroup parent, int viewType, View itemView);

    public abstract void bindData(VH holder, int position);

    @LayoutRes
    public abstract int provideItemLayoutId();

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, so the row gets layout params from the
        // RecyclerView, which adds the view itself.
        return createVH(parent, viewType, LayoutInflater.from(context).inflate(provideItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindData(holder, position);
        if (onItemClickListener != null) {
            // The listener is read at bind time, so one set later reaches only rows bound after
            // that. The lambda keeps this bind's position and looks the row up in data when
            // clicked.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position, data.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** 刷新: the rows become these. */
    public void addDatas(List<T> datas) {
        data.clear();
        data.addAll(datas);
        // Replaces every row and rebinds all of them, so an empty list leaves the adapter empty.
        notifyDataSetChanged();
    }

    /** 加载更多: these rows follow the others. */
    public void addMore(List<T> datas) {
        int start = data.size();
        data.addAll(datas);
        // Example: 10 rows plus 5 more gives start 10 and count 5, so only rows 10 to 14 are
        // animated in.
        notifyItemRangeInserted(start, datas.size());
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up so their click lambdas get the new positions. Removing
        // position 2 of 6 leaves 5 rows and rebinds 3 of them, positions 2 to 4.
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void changedData(int position) {
        // Rebinds one row after its item in data has been changed in place.
        notifyItemChanged(position);
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startActivity(Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /** Opens the screen with the bundle as its "data" extra. */
    public void startActivity(Class<?> activity, Bundle bundle) {
        // The opened screen must read the bundle with getBundleExtra("data"), not from its
        // top-level extras.
        context.startActivity(new Intent(context, activity).putExtra("data", bundle));
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    /**
     * Equal gaps around the cells of a grid of span columns.
     */
    public class SpanItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpanItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % span;
            // With span 3 and space 30, the columns get left and right gaps of 30/10, 20/20 and
            // 10/30. Every cell loses 40 in width, and each inner gap adds up to 30, matching the
            // outer edges.
            outRect.left = space - column * space / span;
            outRect.right = (column + 1) * space / span;
            // Only the first row gets a top gap, while every cell gets a bottom one, so rows sit
            // space apart.
            if (position < span) {
                outRect.top = space;
            }
            outRect.bottom = space;
        }
    }
}

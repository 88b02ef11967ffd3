/*
 * A dropdown popup that lists any items by their toString text and passes taps to the caller's
 * listener. The constructor stores the list and calls init. init inflates the layout, sizes the
 * window to its content, makes it focusable and attaches an adapter. The adapter reads the
 * caller's list directly each time the ListView asks, rather than a copy.
 */
package com.soltador.viiva.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltador.viiva.R;

import java.util.List;

public class SpinnerPopWindow<T>  extends PopupWindow {
    private LayoutInflater inflater;
    private ListView mListView;
    private List<T> list;
    private SpinnerPopWindow<T>.PopUpAdapter popAdapter;

    public SpinnerPopWindow(Context context, List<T> list ,AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {
        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focus together with a non-null background lets touches outside the popup or Back dismiss
        // it. The drawable is fully transparent, so only the layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mListView = view.findViewById(R.id.popup_listview);
        popAdapter = new PopUpAdapter();
        mListView.setAdapter(popAdapter);
        // The listener receives the row position, which also indexes the caller's list because
        // getItemId returns the position.
        mListView.setOnItemClickListener(clickListener);
    }

    private class PopUpAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {           ViewHolder holder;
            // Rows are recycled: a new view and holder are made only when no view is passed in.
            // Otherwise the tag returns the earlier lookup, which saves a findViewById for each
            // row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_up_spinner_layout_item, null);
                holder = new ViewHolder();
                holder.textTv = convertView.findViewById(R.id.pop_up_item_text_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each item's toString sets the row text, so T needs a meaningful toString; a null
            // item would throw here.
            holder.textTv.setText(getItem(position).toString());
            return convertView;
        }
    }

    private class ViewHolder {
        TextView textTv;
    }
}

/*
 * Shows home-screen navigation entries as a list of rows, each with an icon and a name.
 * BaseAdapter provides the `data` list and `context`. createVH wraps the view it is given in a
 * VHolder, and bindData fills that holder for one position.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.HomeNavigation;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class HomeTopMenuAdapter extends BaseAdapter<HomeTopMenuAdapter.VHolder, HomeNavigation> {
    public HomeTopMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        HomeNavigation homeNavigation = data.get(position);
        // Glide crops the image to the view first and then rounds its corners, so the rounding
        // applies to the visible area. The 4dp radius is converted to pixels for the device, and
        // the placeholder is shown until the load finishes.
        Glide.with(context)
                .load(homeNavigation.icon)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4f)))
                .placeholder(R.mipmap.placeholder_img)
                .into(holder.menuIcon);
        holder.menuName.setText(homeNavigation.name);
    }

    @Override
    public int provideItemLayoutId() {
        // Each row is built from this layout, which must contain the menu_name and menu_icon views
        // that VHolder looks up.
        return R.layout.item_home_top;
    }

    /**
     * Each row's two child views are looked up once when its holder is created, so bindData can
     * reuse them on every rebind.
     */
    class VHolder extends RecyclerView.ViewHolder {

        TextView menuName;
        ImageView menuIcon;

        public VHolder(View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menu_name);
            menuIcon = itemView.findViewById(R.id.menu_icon);
        }
    }
}

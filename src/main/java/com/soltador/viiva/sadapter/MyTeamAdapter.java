/*
 * Lists team members, one row per MyTeam.ListData. createVH wraps the row view in a VHolder that
 * holds its views. bindData loads the member's logo and fills in the nickname, registration time
 * and group id for that position. The row layout comes from provideItemLayoutId.
 */
package com.soltador.viiva.sadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.ScreenUtils;
import com.soltador.viiva.repository.bean.MyTeam;
import com.soltador.viiva.sbase.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyTeamAdapter extends BaseAdapter<MyTeamAdapter.VHolder, MyTeam.ListData> {

    public MyTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        MyTeam.ListData resource = data.get(position);
        // The logo is centre-cropped and then given corners of 4 dp, converted to pixels. The
        // default avatar stands in both while the image loads and when loading fails, so a missing
        // or broken logo URL still shows a picture.
        Glide.with(context).load(resource.getLogo())
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 4)))
                .placeholder(R.mipmap.avatar)
                .error(R.mipmap.avatar)
                .into(holder.logo);
        holder.nickname.setText(resource.getNickname());
        holder.register_time.setText(resource.getRegister_time());
        holder.group_id.setText(resource.getGroup_id());
    }

    @Override
    public int provideItemLayoutId() {
        return R.layout.item_my_team;
    }

    /**
     * Finds the four views once per holder. bindData overwrites all of them on each bind, so a
     * recycled holder keeps nothing from the member it showed before.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView nickname, register_time, group_id;
        ImageView logo;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.nickname);
            group_id = itemView.findViewById(R.id.group_id);
            register_time = itemView.findViewById(R.id.register_time);
            logo = itemView.findViewById(R.id.logo);
        }
    }
}

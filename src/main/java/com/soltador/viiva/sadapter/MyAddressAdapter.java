/*
 * Shows the user's saved delivery addresses, and lets each row set the default, edit, delete or
 * pick an address. bindData wires the row's click handlers to the Address bound there. Setting the
 * default and deleting both call the server through RepositoryKt.request and the RepositoryNet
 * api. Editing opens AddAddressActivity with a Bundle of the address fields. Picking returns the
 * address to the hosting MyAddressActivity as its result, but only when selectType is "Y". Only a
 * confirmed delete changes this adapter's own list, through removeData; a default change is
 * announced by broadcast instead.
 */
package com.soltador.viiva.sadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.FunUtils;
import com.soltador.viiva.repository.CityRepository;
import com.soltador.viiva.repository.bean.Address;
import com.soltador.viiva.repository.bean.ProcessData;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseAdapter;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.ui.fourth.address.addAddress.AddAddressActivity;
import com.soltador.viiva.ui.fourth.address.editsddress.MyEditAddressActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lljjcoder.bean.CustomCityData;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter<MyAddressAdapter.VHolder, Address> {
    private List<CustomCityData> list;
    /**
     * A new builder is stored here on each confirmDelete call, and that dialog's button handlers
     * read this field.
     */
    private MaterialAlertDialogBuilder builder;
    /**
     * When "Y", tapping a row's address_check returns that address to the caller and closes the
     * screen; any other value makes the tap do nothing.
     */
    private String selectType;

    /**
     * selectType must not be null, because bindData calls equals on it every time a row's
     * address_check is tapped.
     */
    public MyAddressAdapter(Context context, List<CustomCityData> list, String selectType) {
        super(context);
        this.list = list;
        this.selectType = selectType;
    }

    @Override
    public VHolder createVH(ViewGroup parent, int viewType, View itemView) {
        return new VHolder(itemView);
    }

    @Override
    public void bindData(VHolder holder, int position) {
        final Address bean = data.get(position);
        holder.collect.setOnClickListener(v -> {

        });

        // The default address shows default_img and hides the set-default control, and its text
        // starts with four full-width spaces. Every other row hides the marker and shows the
        // control. isDefault must not be null, since equals is called on it.
        if (bean.isDefault.equals("Y")) {
            holder.default_img.setVisibility(View.VISIBLE);
            holder.address_checkll.setVisibility(View.GONE);
            holder.address.setText("\u3000\u3000\u3000\u3000" + bean.province + bean.city + bean.county + bean.detailAddress);
        } else {
            holder.default_img.setVisibility(View.GONE);
            holder.address_checkll.setVisibility(View.VISIBLE);
            holder.address.setText(bean.province + bean.city + bean.county + bean.detailAddress);
        }


        holder.address_checkll.setOnClickListener(v -> {
            // A successful change does not touch this adapter; the list refreshes only through a
            // receiver of "com.soltador.address.changed". On a non-zero code the server message is
            // shown.
            RepositoryKt.request(RepositoryNet.api.changeDefault(bean.id), FunUtils.process((ProcessData data) -> {
                if (data.getCode() == 0) {
                    AppBroadcastManager.INSTANCE.sendBroadcast(new Intent("com.soltador.address.changed"));
                } else {
                    Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }));

        });

        holder.edit.setOnClickListener(v -> {
            startActivity(MyEditAddressActivity.class);
        });

        holder.delete.setOnClickListener(v -> {
            // position is the index at bind time; confirmDelete passes it to removeData after the server
            // confirms.
            confirmDelete(position, bean);
        });

        holder.uname.setText(bean.consignee);
        holder.uphone.setText(bean.contactNumber);
        holder.detail.setText(bean.detailAddress);
        holder.edit.setOnClickListener(v -> {
            // The city and county ids come from the first entry at each level of the returned
            // tree. A region that is not in the list comes back empty: the form asks for it again.
            CustomCityData customCityData = CityRepository.INSTANCE.getCityIdByName(bean.province, bean.city,bean.county);
            // known is false when the lookup found no cities under the province. The city and
            // county ids then fall back to empty strings.
            boolean known = !customCityData.getList().isEmpty();
            Bundle bundle = new Bundle();
            bundle.putString("title", "修改收货地址");
            bundle.putString("address_id", bean.id);
            bundle.putString("consignee", bean.consignee);
            bundle.putString("contact_number", bean.contactNumber);
            bundle.putString("province",customCityData.getId());
            bundle.putString("city", known ? customCityData.getList().get(0).getId() : "");
            bundle.putString("county", known ? customCityData.getList().get(0).getList().get(0).getId() : "");
            bundle.putString("detail_address", bean.detailAddress);
            // city_address carries the joined region names when the lookup succeeded, and
            // otherwise the prompt text that asks the user to choose a region.
            bundle.putString("city_address", known ? bean.province + bean.city + bean.county : "请选择所在地区");
            bundle.putString("is_default", bean.isDefault);
            // The whole Bundle travels as one extra under the key "data", so AddAddressActivity
            // has to read it back under that key.
            context.startActivity(new Intent(context, AddAddressActivity.class).putExtra("data", bundle));
        });

        // In select mode the address's id, name, phone and joined full address become the result
        // of the hosting activity, which is then finished. The casts need the adapter's context to
        // be a MyAddressActivity; any other context throws ClassCastException.
        holder.address_check.setOnClickListener(v -> {
            if (selectType.equals("Y")) {
                Intent intent = new Intent();
                intent.putExtra("consignee_id", bean.id);
                intent.putExtra("consignee_name", bean.consignee);
                intent.putExtra("consignee_phone", bean.contactNumber);
                intent.putExtra("consignee_address", bean.province + bean.city + bean.county + bean.detailAddress);
                ((MyAddressActivity) context).setResult(Activity.RESULT_OK, intent);
                ((MyAddressActivity) context).finish();
            }
        });
    }

    /**
     * position is the row index to drop. The row is removed only when the delete call returns code
     * 0; otherwise the server message is shown and the list stays.
     */
    private void confirmDelete(int position, Address bean) {
        // Each call builds the dialog afresh, so its message names this row's consignee.
        builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("删除提示");
        builder.setMessage("是否要删除(" + bean.consignee + ")的收货地址信息？");
        // The delete request is sent only from the positive button.
        builder.setPositiveButton("是", (dialog, which) -> {
            RepositoryKt.request(RepositoryNet.api.delAddress(bean.id), FunUtils.process((ProcessData data) -> {
                if (data.getCode() == 0) {
                    removeData(position);
                } else {
                    Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }));
            builder.create().dismiss();
        });

        builder.setNegativeButton("否", (dialog, which) -> builder.create().dismiss());
        builder.create().show();
    }


    /**
     * The row layout must contain every id that VHolder looks up.
     */
    @Override
    public int provideItemLayoutId() {
        return R.layout.item_my_address;
    }

    /**
     * Caches the row's views. collect and the two LinearLayouts are the tap targets that bindData
     * wires, and the TextViews receive the address fields.
     */
    class VHolder extends RecyclerView.ViewHolder {
        TextView delete, edit, uname, uphone, address, detail;
        ImageView collect, default_img;
        LinearLayout address_check, address_checkll;


        public VHolder(@NonNull View itemView) {
            super(itemView);
            collect = itemView.findViewById(R.id.address_col);
            delete = itemView.findViewById(R.id.address_del);
            edit = itemView.findViewById(R.id.edit_address);
            default_img = itemView.findViewById(R.id.default_img);
            uname = itemView.findViewById(R.id.address_uname);
            uphone = itemView.findViewById(R.id.address_uphone);
            address = itemView.findViewById(R.id.address_adds);
            detail = itemView.findViewById(R.id.address_detail);
            address_check = itemView.findViewById(R.id.address_check);
            address_checkll = itemView.findViewById(R.id.address_checkll);
        }
    }
}

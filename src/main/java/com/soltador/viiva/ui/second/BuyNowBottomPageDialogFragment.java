/*
 * Bottom sheet where the user picks a variant and a quantity of one product before ordering.
 * newInstance packs the product's id, image, title, prices, discount and stock into arguments.
 * onCreateDialog builds the sheet, shows those values, then requestProductType loads the variants
 * and adds one checkable chip per variant. Checking a chip overwrites the shown prices, the
 * selected sku (productTypeId) and the stock limit, and resets the quantity to 1; the plus and
 * minus buttons then keep the quantity between 1 and that stock. Buy-now sends a logged-out user
 * to SMS login, and otherwise passes the product, sku, shown price and quantity to
 * OrderConfirmationActivity.
 */
package com.soltador.viiva.ui.second;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.bean.ProductType;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.ui.second.order.OrderConfirmationActivity;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class BuyNowBottomPageDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "BuyNowBottomPageDialog";

    /**
     * Argument keys; newInstance and onCreateDialog must use the same constant for each value.
     */
    private static final String ARG_PRODUCT_ID = "param1";
    private static final String ARG_PRODUCT_PIC = "param2";
    private static final String ARG_PRODUCT_TITLE = "param3";
    private static final String ARG_PRODUCT_PRICE = "param4";
    private static final String ARG_PRODUCT_OLD_PRICE = "param5";
    private static final String ARG_PRODUCT_DISCOUNT = "param6";
    private static final String ARG_PRODUCT_STOCK = "param7";

    private MaterialButton btIncrease, btReduce, btNumber;
    private TextView tvPrice, tvOriginalPrice, tvDiscount, tvBuyNow;
    private ImageView ivCover, ivClose;
    private ChipGroup chipGroup;
    private Context mContext;
    /**
     * Variants from the last successful response; chip id n maps to index n - 1 here.
     */
    private List<ProductType.DataBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Chip labels, built from mDataList names in the same order, so chip ids line up with list
     * indexes.
     */
    List<String> labelList = new ArrayList<>();
    private String productId;
    private String productTitle;
    private String productImgCover;
    /**
     * Chosen quantity; starts at 1 and is reset to 1 whenever another variant is checked.
     */
    private int number = 1;
    private String productPrice;
    private String productOldPrice;
    private double productDiscount;
    /**
     * Stock as text, parsed to int when increasing; first the argument value, then the checked
     * variant's store_count.
     */
    private String productStock;
    /**
     * Selected variant sku. It stays "0" until a chip is checked and becomes "" once the checked
     * chip is cleared; buy-now blocks only the empty value, so "0" passes.
     */
    private String productTypeId = "0";

    public BuyNowBottomPageDialogFragment() {

    }

    /**
     * The no-arg constructor is kept because the framework recreates fragments with it, and the
     * values come back from this arguments Bundle.
     */
    static BuyNowBottomPageDialogFragment newInstance(String productId, String productPic, String productTitle, String productPrice, String productOldPrice, double productDiscount, String productStock) {
        BuyNowBottomPageDialogFragment fragment = new BuyNowBottomPageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT_ID, productId);
        bundle.putString(ARG_PRODUCT_PIC, productPic);
        bundle.putString(ARG_PRODUCT_TITLE, productTitle);
        bundle.putString(ARG_PRODUCT_PRICE, productPrice);
        bundle.putString(ARG_PRODUCT_OLD_PRICE, productOldPrice);
        bundle.putDouble(ARG_PRODUCT_DISCOUNT, productDiscount);
        bundle.putString(ARG_PRODUCT_STOCK, productStock);
        fragment.setArguments(bundle);
        return fragment;
    }


    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The content view is inflated here and set on the BottomSheetDialog, so every view lookup
        // below runs on this inflated view.
        View view = View.inflate(getContext(), R.layout.fragment_buy_now_bottom_page, null);
        dialog.setContentView(view);
        mContext = view.getContext();
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvBuyNow = view.findViewById(R.id.tv_buy_now);
        tvBuyNow.setOnClickListener(this);
        btIncrease = view.findViewById(R.id.bt_increase);
        btIncrease.setOnClickListener(this);
        btReduce = view.findViewById(R.id.bt_reduce);
        btReduce.setOnClickListener(this);
        btNumber = view.findViewById(R.id.bt_number);
        btNumber.setText(String.valueOf(number));
        // The middle button only displays the count and is disabled so it cannot be clicked.
        btNumber.setEnabled(false);
        ivCover = view.findViewById(R.id.iv_cover);
        tvPrice = view.findViewById(R.id.tv_price);
        tvOriginalPrice = view.findViewById(R.id.tv_original_price);
        // setFlags replaces the paint's flags, so strike-through and anti-aliasing are the only
        // ones left set.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvDiscount = view.findViewById(R.id.tv_discount);
        chipGroup = view.findViewById(R.id.chip_group);
        // Without arguments the views keep their layout defaults and productId stays null, so
        // buy-now dismisses the sheet for a logged-in user.
        if (getArguments() != null) {
            productId = getArguments().getString(ARG_PRODUCT_ID);
            productImgCover = getArguments().getString(ARG_PRODUCT_PIC);
            productTitle = getArguments().getString(ARG_PRODUCT_TITLE);
            productPrice = getArguments().getString(ARG_PRODUCT_PRICE);
            productOldPrice = getArguments().getString(ARG_PRODUCT_OLD_PRICE);
            productDiscount = getArguments().getDouble(ARG_PRODUCT_DISCOUNT, 0d);
            productStock = getArguments().getString(ARG_PRODUCT_STOCK);
            Glide.with(mContext).load(productImgCover).fallback(R.mipmap.placeholder_img).into(ivCover);
            tvPrice.setText(String.format("￥ %s", productPrice));
            tvOriginalPrice.setText(String.format("￥%s", productOldPrice));
            // The discount is a double, so %s prints it in Java's double form; for example, 5
            // shows as 5.0.
            tvDiscount.setText(String.format("积分可抵扣：￥%s", productDiscount));
        }

        // Runs after the argument values are shown, so the first variant's prices replace them
        // once a usable response arrives.
        requestProductType();
        return dialog;
    }

    private void requestProductType() {
        Observer<ProductType> productTypeObserver = new Observer<ProductType>() {
            // The Disposable is not kept, so no method here cancels the request.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProductType productType) {
                // A non-zero code or an empty variant list ends here without a message. The
                // argument prices stay, no chips are added, and buy-now would send productTypeId
                // "0".
                if (productType.getCode() != 0) {
                    return;
                }
                if (productType.getData() == null || productType.getData().getList().isEmpty()) {
                    return;
                }
                mDataList = productType.getData().getList();
                ProductType.DataBean data = productType.getData();
                if (data != null) {
                    // Shows the first variant's prices while no chip is checked yet, so
                    // productTypeId and productStock keep their earlier values.
                    tvPrice.setText(String.format("￥ %s", mDataList.get(0).getPrice()));
                    tvOriginalPrice.setText(String.format("￥%s", mDataList.get(0).getOld_price()));
                    tvDiscount.setText(String.format("积分可抵扣：￥%s", mDataList.get(0).getDikou_price()));
                }

                // Streams need API 24 (N); on older versions the loop appends the names to
                // labelList instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    labelList = mDataList.stream().map(ProductType.DataBean.ListBean::getName).collect(Collectors.toList());
                } else {
                    for (int i = 0; i < mDataList.size(); ++i) {
                        labelList.add(mDataList.get(i).getName());
                    }
                }

                // Chip ids start at 1, so checkedId - 1 is the index in mDataList
                int index = 0;
                for (String label : labelList) {
                    chipGroup.addView(createChip(label, ++index));
                }

                // checkedId is -1 when the selection is cleared. The listener then empties
                // productTypeId so buy-now asks for a variant, while number and productStock keep
                // their values.
                chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId != -1) {
                        number = 1;
                        btNumber.setText(String.valueOf(number));
                        // Example: checking the second chip gives checkedId 2, which reads
                        // mDataList index 1.
                        tvPrice.setText(String.format("￥ %s", mDataList.get(checkedId - 1).getPrice()));
                        tvOriginalPrice.setText(String.format("￥%s", mDataList.get(checkedId - 1).getOld_price()));
                        tvDiscount.setText(String.format("积分可抵扣：￥%s", mDataList.get(checkedId - 1).getDikou_price()));
                        productTypeId = mDataList.get(checkedId - 1).getSku();
                        productStock = mDataList.get(checkedId - 1).getStore_count();
                    } else {
                        productTypeId = "";
                    }
                }
                );

            }

            @Override
            public void onError(Throwable e) {
                // On error there is only a toast and a log line; the argument values stay shown
                // and no chips are created.
                Toast.makeText(mContext, "商品分类数据请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        SingleRetrofit.getInstance().requestProductType(productTypeObserver, User.getInstance().getUserToken(), productId);
    }

    /**
     * The ResourceType lint check is suppressed because setId receives plain 1-based numbers
     * rather than generated ids, and the checked listener subtracts 1 from these numbers.
     */
    @SuppressLint("ResourceType")
    private Chip createChip(String label, int index) {
        Chip chip = new Chip(mContext);
        chip.setId(index);
        // Text size is in sp and the corner radius below is in pixels, per the TextView and Chip
        // setters.
        chip.setTextSize(14);
        chip.setText(label);
        // Checkable with the check icon hidden, so a selection shows only through the background
        // resource.
        chip.setCheckable(true);
        chip.setCheckedIconVisible(false);
        chip.setCloseIconVisible(false);
        chip.setChipBackgroundColorResource(R.drawable.bg_choice_chip);
        chip.setChipCornerRadius(6);
        return chip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_increase:
                // productStock is null only when the stock argument was null and no variant has
                // been checked yet.
                if (productStock == null) {
                    Toast.makeText(mContext, "请选择商品款式", Toast.LENGTH_SHORT).show();
                    break;
                }
                // productStock must be integer text, or Integer.parseInt throws
                // NumberFormatException. Example: stock "3" lets number go 1, 2, 3, and the next
                // press shows the stock-limit toast.
                if (number < Integer.parseInt(productStock)) {
                    ++number;
                    btNumber.setText(String.valueOf(number));
                } else {
                    Toast.makeText(mContext, "数量已达到库存上限", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_reduce:
                // The quantity never drops below 1.
                if (number > 1) {
                    --number;
                    btNumber.setText(String.valueOf(number));
                } else {
                    Toast.makeText(mContext, "数量不能再少啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_buy_now:
                // For a logged-out user, local user data is cleared, the login screen starts as a
                // new task, and all tracked activities are finished; the sheet is not dismissed
                // here.
                if (!UserRepository.INSTANCE.getLoginState()) {
                    User.getInstance().logout();
                    UserRepository.INSTANCE.removeUserInfo();
                    Intent intent = new Intent();
                    intent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ViivaApplication.activitysManager.finishAllActivity();
                    return;
                }
                if (productId == null) {
                    Toast.makeText(mContext, "页面数据异常，请重新尝试", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                }

                if (TextUtils.isEmpty(productTypeId)) {
                    Toast.makeText(mContext, "请选择商品款式", Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent intentToOrderConfirmation = new Intent(mContext, OrderConfirmationActivity.class);
                intentToOrderConfirmation.putExtra("productId", productId);
                intentToOrderConfirmation.putExtra("productImgUrl", productImgCover);
                intentToOrderConfirmation.putExtra("productTitle", productTitle);
                intentToOrderConfirmation.putExtra("productTypeId", productTypeId);
                // The price is taken from the view, so it reflects the checked variant and carries
                // the "￥ " prefix, for example "￥ 59.9".
                intentToOrderConfirmation.putExtra("productPrice", tvPrice.getText().toString());
                // Sent as an int extra.
                intentToOrderConfirmation.putExtra("productNumber", number);
                startActivity(intentToOrderConfirmation);
                // Dismissed after starting the order screen so the sheet does not stay open behind
                // it.
                dismiss();
                break;
        }
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

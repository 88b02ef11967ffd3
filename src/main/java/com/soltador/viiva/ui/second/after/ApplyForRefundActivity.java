/*
 * Runs the refund-application screen for one order: each onResume reads the order id and refund
 * type from the launching intent, labels the type and fetches the order's refund information. That
 * response sends the user to bind a payment account, or redirects to RefundDetailsActivity if a
 * refund was already filed, or else fills the amount, points and reason choices. Pictures arrive
 * through the two transfer callbacks and are kept in two parallel lists, one for display and one
 * for upload. Submitting checks that a reason, an explanation and at least one picture are
 * present, then sends everything as one multipart request.
 */
package com.soltador.viiva.ui.second.after;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.RefundInformation;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.interfaces.TransferDataListener;
import com.soltador.viiva.ui.fourth.account.bind.BindPayActivity;
import com.soltador.viiva.ui.second.common.PictureListAdapter;
import com.soltador.viiva.ui.second.common.SelectPictureSourceBottomDialogFragment;
import com.soltador.viiva.util.User;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * transferBitmapData and transferUriData implement TransferDataListener and are the only places
 * where pictures enter the display and upload lists.
 */
public class ApplyForRefundActivity extends AppCompatActivity implements View.OnClickListener, TransferDataListener {

    private static final String TAG = "ApplyForRefundActivity";

    private Context mContext;
    private TextView tvType;
    private TextView tvRefundAmount;
    private TextView tvRefundPoints;
    private TextView tvRefundReasons;
    private LinearLayout llAddPhoto;
    private ImageView ivAddPhoto;
    private TextView tvSubmit;
    private EditText editInput;
    private RecyclerView mRecyclerView;

    private RxPermissions rxPermissions;

    private List<String> refundReasonsList = new ArrayList<>();
    private List<String> refundReasonsIdList = new ArrayList<>();

    /**
     * Display list for the picture adapter; Bitmap and Uri are both Parcelable, so either kind of
     * picture fits. Index i here must describe the same picture as index i in mFileList, because
     * deletion removes by position from both.
     */
    private List<Parcelable> mDataList = new ArrayList<>();
    /**
     * Files actually uploaded. An entry is added only after a picture's file is known, so this
     * list never holds more entries than mDataList.
     */
    private List<File> mFileList = new ArrayList<>();

    private File file;
    /**
     * Count of earlier refund applications reported by the server; any value above zero makes both
     * the fetch and the submit button redirect to the details screen.
     */
    private int refundCount;
    /**
     * Read from the intent in onResume: 1 means refund, 2 means refund with return, and anything
     * else, including the default 0, is shown as an error type. The value is sent unchanged in the
     * request.
     */
    private int refundType;
    private String orderId;
    private ProgressBar progressBar;
    private CardView cardLoading;
    private PictureListAdapter mAdapter;
    private List<RefundInformation.DataBean.RefundTypeBean> mRefundTypeBeanList = new ArrayList<>();

    private MaterialAlertDialogBuilder builder;
    /**
     * Reason names for the single-choice dialog, rebuilt from each successful fetch; it stays null
     * until the first response arrives.
     */
    public CharSequence[] items;
    /**
     * Chosen reason index, kept across dialog openings. Its default of 0 means confirming without
     * tapping anything picks the first reason.
     */
    private int checkedItem = 0;
    /**
     * Server id of the confirmed reason; it stays empty until the user confirms a choice, and
     * submit refuses to proceed while it is empty.
     */
    private String refundReasonsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);

        mContext = this;

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvType = findViewById(R.id.tv_type);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        tvRefundPoints = findViewById(R.id.tv_refund_points);
        tvRefundReasons = findViewById(R.id.tv_refund_reasons);
        llAddPhoto = findViewById(R.id.ll_add_photo);
        llAddPhoto.setOnClickListener(this);
        ivAddPhoto = findViewById(R.id.iv_add_photo);
        ivAddPhoto.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        editInput = findViewById(R.id.edit_input);
        progressBar = findViewById(R.id.progress_bar);
        cardLoading = findViewById(R.id.card_loading);
        RelativeLayout rlReasons = findViewById(R.id.rl_reasons);
        rlReasons.setOnClickListener(this);

        rxPermissions = new RxPermissions(this);

        //  图片列表展示
        mRecyclerView = findViewById(R.id.list_picture);
        //  布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter shares mDataList itself, so every change to that list must be followed by a
        // notify call before the view is drawn again.
        mAdapter = new PictureListAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);

        // Removes the same position from both lists to keep them aligned; the adapter reports the
        // position of the tapped item in mDataList.
        mAdapter.setOnDeleteClickListener((view, position) -> {
            mDataList.remove(position);
            mFileList.remove(position);
            mAdapter.notifyItemRemoved(position);
        });
    }

    /**
     * Asks the server for the order's refund details with the current user token; the result only
     * changes fields and views, and all user feedback is a Toast.
     */
    private void fetchRefundInformation(String orderId) {
        Observer<RefundInformation> observer = new Observer<RefundInformation>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RefundInformation refundInformation) {
                if (refundInformation.getCode() == 0) {
                    // A bind flag of "0" stops here with the bind dialog, so amounts and reasons
                    // are filled in only for a bound account.
                    if (refundInformation.getData().getAlipay_bind().equals("0")) {
                        // 未绑定支付宝账号
                        showBind();
                    } else {
                        mRefundTypeBeanList = refundInformation.getData().getRefund_type();
                        refundCount = Integer.parseInt(refundInformation.getData().getRefund_count());
                        // An existing application sends the user to its details and closes this
                        // screen.
                        if (refundCount > 0) {
                            Toast.makeText(mContext, "该订单已提交过退款申请", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            finish();
                        }
                        Log.d(TAG, "测试点位 金额: "+refundInformation.getData().getPay_price());
                        Log.d(TAG, "测试点位 积分: "+refundInformation.getData().getPoint());
                        tvRefundAmount.setText(String.format("￥%s", refundInformation.getData().getPay_price()));
                        tvRefundPoints.setText(String.format("%s个", refundInformation.getData().getPoint()));

                        // Ids and names are taken from the same list in the same order, so index k
                        // in refundReasonsIdList, refundReasonsList and items all name one reason.
                        // For example, reasons [A, B, C] give items [A, B, C], and choosing index
                        // 1 selects B's id.
                        for (int i = 0; i < mRefundTypeBeanList.size(); i++) {
                            refundReasonsIdList.add(mRefundTypeBeanList.get(i).getId());
                        }
                        refundReasonsList.clear();
                        for (int i = 0; i < mRefundTypeBeanList.size(); i++) {
                            refundReasonsList.add(mRefundTypeBeanList.get(i).getName());
                        }

                        int i = 0;
                        items = new CharSequence[refundInformation.getData().getRefund_type().size()];
                        for (String mReasons : refundReasonsList) {
                            items[i] = mReasons;
                            i++;
                        }
                    }
                } else {
                    Toast.makeText(mContext, refundInformation.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "获取退款信息失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        // The request goes through the shared Retrofit singleton; results come back through the
        // observer above.
        SingleRetrofit.getInstance().requestFetchRefundInformation(observer, User.getInstance().getUserToken(), orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.rl_reasons:
                // A new builder is made on every tap, using the current items and checkedItem so
                // that the dialog shows the last choice already checked.
                builder = new MaterialAlertDialogBuilder(mContext)
                        .setTitle("请选择退款原因")
                        .setNeutralButton("取消", (dialog, which) -> {
                            builder.create().dismiss();
                        })
                        .setPositiveButton("确定", (dialog, which) -> {
                            // No reasons have come (yet): there is nothing to choose.
                            if (refundReasonsIdList.isEmpty()) {
                                return;
                            }
                            // Uses the index saved by the selection listener; with reasons [A, B]
                            // and a tap on B, checkedItem is 1, so the id and label of B are
                            // stored.
                            refundReasonsId = refundReasonsIdList.get(checkedItem);
                            tvRefundReasons.setText(refundReasonsList.get(checkedItem));
                            builder.create().dismiss();
                        })
                        .setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                            // Only records the index; nothing is stored until the positive button
                            // is pressed.
                            checkedItem = which;
                            Toast.makeText(mContext, "当前选择的which: " + checkedItem, Toast.LENGTH_SHORT).show();
                        });
                builder.create().show();
                break;

            case R.id.iv_add_photo:
                // RxPermissions emits a single true only when both storage reading and camera
                // access are granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // At most 5 pictures: with 5 already listed, the source picker is
                                // not opened at all.
                                if (mDataList.size() >= 5) {
                                    Toast.makeText(mContext, "最多选取5张图片", Toast.LENGTH_SHORT).show();
                                } else {
                                    SelectPictureSourceBottomDialogFragment.newInstance()
                                            .show(getSupportFragmentManager(), "SelectPictureSource");
                                }
                            } else {
                                Toast.makeText(mContext, "您没有开启相应权限，请开启文件读取和相机权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;

            case R.id.tv_submit:
                // Checks the same count as the fetch, so a redirect still happens if the user taps
                // submit before leaving.
                if (refundCount > 0) {
                    Toast.makeText(mContext, "该订单已提交过退款申请", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                } else {
                    Log.d(TAG, "测试点位：此商品初次提交申请");
                    // The checks run in a fixed order (reason, explanation, pictures), so the user
                    // sees only the first missing item.
                    if (refundReasonsId.equals("")) {
                        Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(editInput.getText().toString())) {
                        Toast.makeText(mContext, "请填写退款说明", Toast.LENGTH_SHORT).show();
                    } else if (mDataList.size() == 0) {
                        Toast.makeText(mContext, "请选择图片作为退款依据", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading card stays visible until requestSubmit's observer hides it
                        // on a response or an error.
                        cardLoading.setVisibility(View.VISIBLE);
                        requestSubmit();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a multipart request from the current fields: plain-text parts for token, order id,
     * type, reason id and explanation, plus one image part per file in mFileList.
     */
    private void requestSubmit() {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // Hidden before the result is checked, so both success and failure clear the
                // loading state.
                cardLoading.setVisibility(View.GONE);
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "测试点位: 成功时Msg：  " + common.getMsg());
                    //  申请提交成功，进入退款详情页
                    Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    // RESULT_OK tells the caller that an application was filed before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "测试点位: 失败时Msg： " + common.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error only clears the loading card and logs; the user gets no message
                // and can tap submit again.
                cardLoading.setVisibility(View.GONE);
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        Log.d(TAG, "测试点位: orderId  " + orderId);
        Log.d(TAG, "测试点位: refundType  " + refundType);
        Log.d(TAG, "测试点位: refundReasonsId  " + refundReasonsId);
        Log.d(TAG, "测试点位: editInput  " + editInput.getText().toString());
        MediaType textType = MediaType.parse("text/plain");
        RequestBody tokenBody = RequestBody.create(User.getInstance().getUserToken(), textType);
        RequestBody orderIdBody = RequestBody.create(orderId, textType);
        RequestBody typeBody = RequestBody.create(String.valueOf(refundType), textType);
        RequestBody explainBody = RequestBody.create(editInput.getText().toString(), textType);
        Log.d(TAG, "测试点位: mFileList 数据：" + mFileList);
        List<MultipartBody.Part> files = new ArrayList<>();
        // Part names are numbered from zero in list order; three files give drawback_img0,
        // drawback_img1 and drawback_img2, each sent with its own file name.
        int imageIndex = 0;
        for (File file : mFileList) {
            RequestBody imgFile = RequestBody.create(file, MediaType.parse("image/*"));
            files.add(MultipartBody.Part.createFormData("drawback_img" + imageIndex, file.getName(), imgFile));
            imageIndex++;
        }
        SingleRetrofit.getInstance().requestSubmitApplicationRefund(observer,
                tokenBody, orderIdBody, typeBody, RequestBody.create(refundReasonsId, textType), explainBody, files);
    }

    @Override
    public void transferBitmapData(Bitmap bitmap) {
        // The bitmap goes into the display list first and the file goes into mFileList last; a
        // picture that could not be written leaves both lists, so they stay aligned.
        mDataList.add(bitmap);
        mAdapter.notifyDataSetChanged();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the file keeps every pixel of
        // the bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // The name carries the current time to the second and is written in the external storage
        // root.
        File bitmapFile = new File(Environment.getExternalStorageDirectory(), "Viiva" + timeString + ".png");
        boolean saved = false;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
            try {
                fileOutputStream.write(outputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening or writing the file fails, saved stays false and the bitmap is taken back out
        // of the display list, so neither list keeps a picture that has no upload file.
        if (!saved) {
            dropPicture(bitmap);
            return;
        }

        Log.d(TAG, "测试点位: Bitmap转file：" + bitmapFile);
        // Added only after a successful write, keeping this list in step with mDataList.
        mFileList.add(bitmapFile);
    }

    @Override
    public void transferUriData(Uri uri) {
        // The Uri is shown first; if no file path is found below, dropPicture removes it again.
        mDataList.add(uri);
        mAdapter.notifyDataSetChanged();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the media store for the file path column. column_index is -1 when there is no
        // cursor or no such column, and an empty cursor fails moveToFirst; each of these gives a
        // null path.
        Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        // A picture the store gives no file path for cannot be sent.
        if (path == null) {
            dropPicture(uri);
            return;
        }
        // The path is also kept in the file field, though the upload reads only mFileList.
        file = new File(path);
        Log.d(TAG, "测试点位：file: " + file);
        mFileList.add(file);
    }

    /** A picture that has no file to send leaves the display list, and the user is told. */
    private void dropPicture(Object picture) {
        // Removal is by object rather than by position, because the picture was just appended and
        // its index is not tracked.
        mDataList.remove(picture);
        mAdapter.notifyDataSetChanged();
        Toast.makeText(mContext, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when the order's account is not bound. Going to bind leaves this screen open, so the
     * fetch in onResume runs again after the user returns.
     */
    private void showBind() {
        builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle("操作提示");
        // Cannot be dismissed by back or an outside tap; the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setMessage("退款操作需要先绑定支付宝，否则无法进行退款操作，是否前往绑定？");
        builder.setPositiveButton("前往绑定", (dialog, which) -> {
            Intent intent = new Intent(mContext, BindPayActivity.class);
            startActivity(intent);
            builder.create().dismiss();
        });
        // Declining closes the refund screen, because a refund cannot go ahead without a bound
        // account.
        builder.setNegativeButton("暂不绑定", (dialog, which) -> {
            builder.create().dismiss();
            ApplyForRefundActivity.this.finish();
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            Log.d(TAG, "测试点位： 申请退款页取出订单ID参数为：" + orderId);
            // A missing extra gives 0, which falls to the default branch and is labelled as an
            // error type.
            refundType = getIntent().getIntExtra("refundType", 0);
            switch (refundType) {
                case 1:
                    tvType.setText("退款");
                    break;

                case 2:
                    tvType.setText("退款退货");
                    break;

                default:
                    tvType.setText("错误类型");
                    break;
            }
            // Each resume issues a new request with the current intent's order id.
            fetchRefundInformation(orderId);
        }
    }

}

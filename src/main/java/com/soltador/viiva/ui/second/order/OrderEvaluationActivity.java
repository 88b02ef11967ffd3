/*
 * Lets the user rate the goods of one order with text, stars and up to five pictures, then sends
 * the rating as a multipart upload. The order id comes from the launching intent, and a summary
 * request fills the header and supplies the goods id that submitting needs. Pictures arrive
 * through the TransferDataListener callbacks after the picker dialog is shown. Two lists are kept
 * in step by index: mDataList holds what the adapter shows, and mFileList holds the files to
 * upload. Submit validates the input first, and only a success code moves on to the comment view.
 */
package com.soltador.viiva.ui.second.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.OrderSimpleDetail;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.interfaces.TransferDataListener;
import com.soltador.viiva.ui.second.common.PictureListAdapter;
import com.soltador.viiva.ui.second.common.SelectPictureSourceBottomDialogFragment;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.willy.ratingbar.ScaleRatingBar;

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
 * Acts as click handler for back, add photo and submit, and as the receiver of pictures chosen in
 * the bottom dialog.
 */
public class OrderEvaluationActivity extends AppCompatActivity implements View.OnClickListener, TransferDataListener {

    private static final String TAG = "OrderEvaluationActivity";

    private Context mContext;

    private LinearLayout llAddPhoto;

    private TextView tvSubmit;

    private RecyclerView mRecyclerView;

    private ImageView ivCover;

    private TextView tvGoodsName;

    private TextView tvOrderNumber;

    private EditText editInput;

    private PictureListAdapter mAdapter;

    //返回数据（图片）
    private List<Parcelable> mDataList = new ArrayList<>();

    //用于传递图片
    private List<File> mFileList = new ArrayList<>();

    //传递过来的订单id
    private String orderId;

    //商品id，由订单详情获得
    private String goodsId;

    //评星
    private float grade = 0;

    /**
     * Its listener copies each change into grade, so submit reads grade rather than the bar.
     */
    private ScaleRatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation);
        mContext = OrderEvaluationActivity.this;

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        llAddPhoto = findViewById(R.id.ll_add_photo);
        llAddPhoto.setOnClickListener(this);

        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        //订单信息界面
        ivCover = findViewById(R.id.iv_cover);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvOrderNumber = findViewById(R.id.tv_order_number);

        //编辑评论的内容
        editInput = findViewById(R.id.edit_input);

        //提交的图片的RecyclerView
        mRecyclerView = findViewById(R.id.list_picture);
        //设置方向为水平
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds the same mDataList instance, so every add or remove on that list must
        // be followed by a notify call here.
        mAdapter = new PictureListAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);

        //设置评星
        ratingBar = findViewById(R.id.simpleRatingBar);
        // Stores the raw float rating; a value of 0 is what the submit check treats as not yet
        // rated.
        ratingBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            grade = rating;
        });

        //设置订单信息界面的内容
        if (getIntent() != null) {
            // May be null if the extra is missing; it is still passed on to the summary request.
            orderId = getIntent().getStringExtra("orderId");
            requestOrderSimpleDetail(orderId);
        }

        //设置接口回调监听
        mAdapter.setOnDeleteClickListener((view, position) -> {
            // Removes from both lists at the same position, which keeps each displayed picture
            // aligned with its upload file.
            mDataList.remove(position);
            //同步删除待上传的图片文件
            if (position < mFileList.size()) {
                mFileList.remove(position);
            }
            // Uses a single-item removal, so the positions of later items shift down by one,
            // matching the shifted lists.
            mAdapter.notifyItemRemoved(position);
        });

    }


    /**
     * 订单评论信息的获取
     */
    private void requestOrderSimpleDetail(String order_id) {

        Observer<OrderSimpleDetail> simpleDetailObserver = new Observer<OrderSimpleDetail>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderSimpleDetail simpleDetail) {
                // Code 0 means success; any other code shows the server message and leaves goodsId
                // null, which then blocks submit.
                if (simpleDetail.getCode() == 0) {
                    // Only the first goods entry of the order is shown and rated.
                    Glide.with(mContext).load(simpleDetail.getData().getList().get(0).getImg()).into(ivCover);
                    tvGoodsName.setText(simpleDetail.getData().getList().get(0).getGoods_name());
                    tvOrderNumber.setText(String.format("订单编号： %s", simpleDetail.getData().getOrder_num()));
                    // Set only here, so submit stays blocked until this response has arrived with
                    // code 0.
                    goodsId = simpleDetail.getData().getList().get(0).getGoods_id();
                } else {
                    Toast.makeText(mContext, simpleDetail.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport failure goodsId also stays null, and the user gets the same
                // message that submit shows later.
                Toast.makeText(mContext, "获取订单评价信息失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // Sends the user token with the order id, and the reply comes back through the observer
        // above.
        SingleRetrofit.getInstance().requestSimpleOrderDetail(simpleDetailObserver, User.getInstance().getUserToken(), order_id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add_photo:
                // The dialog delivers its pick back through transferBitmapData or transferUriData
                // on this activity.
                SelectPictureSourceBottomDialogFragment dialogFragment = SelectPictureSourceBottomDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "SelectPictureSourceForComment");
                break;
            case R.id.tv_submit:
                //进行简单的校验
                if (editInput.getText().toString().equals("")) {
                    Toast.makeText(mContext, "请输入对商品的评论", Toast.LENGTH_SHORT).show();
                } else if (mDataList.size() > 5) {
                    Toast.makeText(mContext, "最多选取5张图片", Toast.LENGTH_SHORT).show();
                } else if (grade == 0) {
                    Toast.makeText(mContext, "请点击星星对商品进行评价", Toast.LENGTH_SHORT).show();
                } else if (goodsId == null) {
                    // The order's goods have not come (yet): there is nothing to rate.
                    Toast.makeText(mContext, "获取订单评价信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when the content is non-empty, there are at most five pictures,
                    // grade is non-zero and goodsId has been loaded.
                    requestSubmit();
                }
                break;
            default:
        }
    }


    /**
     * 点击提交评论的请求接口
     */
    private void requestSubmit() {

        Observer<Common> submitObserver = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                // On success, opens the comment view for the same order and returns RESULT_OK to
                // the caller before closing.
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "订单评价成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, ViewOrderCommentActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "测试点位: 失败时Msg： " + common.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload is only logged, so the screen stays open with its input intact.
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        Log.d(TAG, "测试点位: orderId  " + orderId);
        Log.d(TAG, "测试点位: goods_id  " + goodsId);
        Log.d(TAG, "测试点位: grade  " + grade);
        Log.d(TAG, "测试点位: content  " + editInput.getText().toString());
        //设置上传参数的格式为文本
        final MediaType MEDIA_TYPE_PLAIN_STRING = MediaType.parse("text/plain");
        // Each text field goes as its own plain-text part, and grade is sent as the float's string
        // form, for example 4.0.
        RequestBody tokenBody = RequestBody.create(User.getInstance().getUserToken(), MEDIA_TYPE_PLAIN_STRING);
        RequestBody orderIdBody = RequestBody.create(orderId, MEDIA_TYPE_PLAIN_STRING);
        RequestBody goodsIdBody = RequestBody.create(goodsId, MEDIA_TYPE_PLAIN_STRING);
        RequestBody gradeBody = RequestBody.create(String.valueOf(grade), MEDIA_TYPE_PLAIN_STRING);
        RequestBody contentBody = RequestBody.create(editInput.getText().toString(), MEDIA_TYPE_PLAIN_STRING);

        //设置file图片的上传格式，附带在请求体上
        Log.d(TAG, "测试点位: mFileList 数据：" + mFileList);
        // Only files in mFileList are uploaded, so a picture shown without a file is not sent.
        List<MultipartBody.Part> parts = new ArrayList<>();
        int i = 0;
        for (File file : mFileList) {
            RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/*"));
            // Part names follow list order: three files go as img_0, img_1 and img_2, each with
            // the file's own name.
            parts.add(MultipartBody.Part.createFormData("img_" + i, file.getName(), fileBody));
            i++;
        }

        //进行添加参数，添加图片的请求
        SingleRetrofit.getInstance().requestSubmitOrderComment(submitObserver
                , tokenBody
                , orderIdBody
                , goodsIdBody
                , gradeBody
                , contentBody
                , parts);
    }

    @Override
    public void transferBitmapData(Bitmap bitmap) {
        //将图片加入显示列表
        mDataList.add(bitmap);
        // The bitmap is shown before it is saved; if saving fails, dropPicture takes it back out.
        mAdapter.notifyDataSetChanged();

        //获取Bitmap转换成file格式的文件
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Encodes to PNG in memory; PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        File file;
        FileOutputStream outputStream;

        //获取系统的时间格式
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long timeMillis = System.currentTimeMillis();
        Date date = new Date(timeMillis);
        String time = dateFormat.format(date);

        // Named from the current time down to the second and written to the root of external
        // storage.
        file = new File(Environment.getExternalStorageDirectory(), "Viiva" + time + ".png");
        // Becomes true only after write, flush and close have all succeeded, so any exception
        // leaves the picture unsaved.
        boolean saved = false;
        try {
            outputStream = new FileOutputStream(file);
            try {
                outputStream.write(bos.toByteArray());
                outputStream.flush();
                outputStream.close();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Without a file, the picture would be shown but never uploaded, and the two lists would
        // no longer line up by index.
        if (!saved) {
            dropPicture(bitmap);
            return;
        }
        Log.d(TAG, "测试点位: Bitmap转file：" + file);
        // Appended last, so its index matches the bitmap's index in mDataList.
        mFileList.add(file);

    }

    @Override
    public void transferUriData(Uri uri) {
        //将图片加入显示列表
        mDataList.add(uri);
        mAdapter.notifyDataSetChanged();

        //获取系统中图片的存储的路径
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the media store for the picture's file path column.
        Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
        // A null cursor or a missing column gives -1, which later yields a null path.
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // The path is read from the first row only, and an empty result also gives null.
        String filePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        // A picture the store gives no file path for cannot be sent.
        if (filePath == null) {
            dropPicture(uri);
            return;
        }
        // The upload later reads the picture straight from this path.
        File file = new File(filePath);
        Log.d(TAG, "测试点位：file: " + file);
        mFileList.add(file);

    }

    /** A picture that has no file to send leaves the display list, and the user is told. */
    private void dropPicture(Object picture) {
        // Removes by equality rather than by index, which here drops the picture that was just
        // added.
        mDataList.remove(picture);
        mAdapter.notifyDataSetChanged();
        Toast.makeText(mContext, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
    }
}

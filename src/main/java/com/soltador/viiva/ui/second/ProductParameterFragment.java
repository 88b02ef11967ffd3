/*
 * Shows one product's parameters as a list. The goods id arrives as the "param1" argument and is
 * read in onCreate. Each time the view is created it requests the parameters with the user token.
 * On a successful reply it fills the RecyclerView through ProductParameterListAdapter.
 */
package com.soltador.viiva.ui.second;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.ProductParameter;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Tab fragment that loads and lists the parameters of the goods named by its argument.
 */
public class ProductParameterFragment extends Fragment {
    private static final String TAG = "ProductSpecification";

    // the fragment initialization parameters
    private static final String ARG_GOODS_ID = "param1";
    /**
     * Set in onCreateView and used by the reply handlers for the list layout and the error toast.
     */
    private Context mContext;

    private RecyclerView mRecyclerView;
    private String goodsId;

    public ProductParameterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param goodsId the goods whose parameters are listed.
     * @return A new instance of fragment ProductParameterFragment.
     */
    public static ProductParameterFragment newInstance(String goodsId) {
        // Stores the id under the same key the detail screen uses when it builds this tab, so both
        // ways of creating the fragment give onCreate the same id.
        ProductParameterFragment fragment = new ProductParameterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments goodsId stays null, and null is sent as the goods id.
        if (getArguments() != null) {
            goodsId = getArguments().getString(ARG_GOODS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_parameter, container, false);
        mContext = getContext();
        mRecyclerView = view.findViewById(R.id.list_specification);

        // Runs on every view creation, so a rebuilt view sends the request again.
        requestProductParameter();

        return view;
    }

    /**
     * 请求商品规格参数数据
     */
    private void requestProductParameter() {
        Observer<ProductParameter> observer = new Observer<ProductParameter>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProductParameter productParameter) {
                // Layout manager and adapter are set only on code 0; any other code leaves the
                // list empty with no message.
                if (productParameter.getCode() == 0) {

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    // The list from the reply is handed to the adapter as it is.
                    mRecyclerView.setAdapter(new ProductParameterListAdapter(productParameter.getData().getList()));

                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the context stored in onCreateView.
                Toast.makeText(mContext, "商品规格参数数据请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Sends the goods id from the arguments with the current user token.
        SingleRetrofit.getInstance().requestSelfRecommendedSpecification(observer, User.getInstance().getUserToken(), goodsId);
    }
}

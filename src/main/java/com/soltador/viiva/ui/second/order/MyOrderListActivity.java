/*
 * Lists the user's orders under six tabs and offers a search by order number. onCreate wires the
 * back control and the two search controls. initTab then builds one OrderListFragment per tab,
 * each created with a status number, and hands them to OrderStateSectionPagerAdapter on a
 * ViewPager linked to the TabLayout. A non-blank search opens SearchOrderListActivity with the
 * typed text as "OrderNumber" and then clears the box. A blank search only shows a hint toast.
 */
package com.soltador.viiva.ui.second.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyOrderListActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private EditText editOrderNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        mContext = MyOrderListActivity.this;

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.card_search).setOnClickListener(this);
        findViewById(R.id.text_search).setOnClickListener(this);

        editOrderNo = findViewById(R.id.edit_order_no);

        tabLayout = findViewById(R.id.tab_order);
        viewPager = findViewById(R.id.view_page_order);

        initTab();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.card_search:
            // Tapping either the search card or the search text runs the same search.
            case R.id.text_search:
                // The blank check uses the trimmed text, but the untrimmed text is sent, so " 123
                // " passes and goes out with its spaces.
                if (TextUtils.isEmpty(editOrderNo.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入订单号(模糊查询)", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(mContext, "搜索:" + editOrderNo.getText().toString(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, SearchOrderListActivity.class);
                    intent.putExtra("OrderNumber", editOrderNo.getText().toString());
                    startActivity(intent);
                    // Cleared after the search starts, so the box is empty when the user comes
                    // back.
                    editOrderNo.setText("");
                }
                break;
            default:
                break;
        }
    }


    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_2));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_3));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_4));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_5));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_order_6));

        // Fragments pair with tabs by list position. The sixth fragment takes 6 rather than 5.
        fragmentList.add(OrderListFragment.newInstance(0));
        fragmentList.add(OrderListFragment.newInstance(1));
        fragmentList.add(OrderListFragment.newInstance(2));
        fragmentList.add(OrderListFragment.newInstance(3));
        fragmentList.add(OrderListFragment.newInstance(4));
        fragmentList.add(OrderListFragment.newInstance(6));

        OrderStateSectionPagerAdapter myFragmentPagerAdapter = new OrderStateSectionPagerAdapter(getSupportFragmentManager(),
                1, mContext, fragmentList);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // Linking makes a tab tap move the ViewPager and a swipe select the matching tab.
        tabLayout.setupWithViewPager(viewPager);
    }
}

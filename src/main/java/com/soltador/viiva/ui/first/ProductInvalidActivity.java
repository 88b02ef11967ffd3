/*
 * A screen with only a back button: it inflates activity_product_invalid, binds the toolbar back
 * image and finishes itself when that image is tapped.
 */
package com.soltador.viiva.ui.first;

import android.view.View;
import android.widget.ImageView;

import com.soltador.viiva.R;
import com.soltador.viiva.sbase.BaseActivity;

public class ProductInvalidActivity extends BaseActivity {
    private ImageView toolbarBack;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_product_invalid;
    }

    @Override
    protected void bindViewById() {
        toolbarBack = findViewById(R.id.toolbar_back);
    }

    @Override
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

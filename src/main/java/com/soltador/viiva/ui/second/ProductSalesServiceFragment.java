/*
 * Builds the after-sales tab by reusing the description tab's layout and pointing its WebView at
 * an article address on the server.
 */
package com.soltador.viiva.ui.second;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;

/**
 * "After-sales" tab: the after-sales article (id 26, as util.Util.WebUrl_AfterSaleService) of the
 * server the splash chose.
 */
public class ProductSalesServiceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ARTICLE_URL is read each time the view is created, so the address follows whichever
        // server the app holds at that moment. The article id is appended as text.
        View view = inflater.inflate(R.layout.fragment_product_introduction, container, false);
        ((WebView) view.findViewById(R.id.web_view)).loadUrl(ViivaApplication.ARTICLE_URL + "26");
        return view;
    }
}

/*
 * Builds the description tab: it inflates a layout holding a WebView and loads the HTML text from
 * the fragment's arguments, wrapped between Constants.htmlStart and Constants.htmlEnd, as an
 * in-memory page rather than a fetched address.
 */
package com.soltador.viiva.ui.second;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.soltador.viiva.R;
import com.soltador.viiva.common.Constants;

/**
 * "Description" tab: the goods' HTML description passed in "param1", shown in a WebView.
 */
public class ProductIntroductionForWebViewFragment extends Fragment {
    private static final String ARG_CONTENT = "param1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_introduction, container, false);
        WebView webView = view.findViewById(R.id.web_view);
        // The base URL and history URL are null, so the HTML has no base address to resolve
        // relative links against. The fragment must be created with arguments holding ARG_CONTENT.
        webView.loadDataWithBaseURL(null, Constants.htmlStart + getArguments().getString(ARG_CONTENT) + Constants.htmlEnd,
                "text/html", "utf-8", null);
        return view;
    }
}

/*
 * Shows the privacy agreement in a WebView, with a back control that closes the screen. The URL
 * comes from ViivaApplication, where SplashActivity sets it.
 */
package com.soltador.viiva.ui.web_view;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;

public class PrivacyAgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());

        WebView webView = findViewById(R.id.web_view);
        // The URL is read once at creation, so the page reflects the value set by the last
        // successful splash request.
        webView.loadUrl(ViivaApplication.WebUrl_PrivacyAgreement);
    }
}

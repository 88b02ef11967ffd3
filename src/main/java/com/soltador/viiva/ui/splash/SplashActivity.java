/*
 * Shows a splash image with an entrance animation, then fetches the server addresses and opens
 * MainActivity. BaseActivity calls provideLayoutId for the layout and bindViewById to set up the
 * views. bindViewById loads the image, starts the animation, and lets the window draw under the
 * status bar and into display cutouts. The request runs only after the animation ends, so the
 * static URL fields in ViivaApplication that later screens read are set only once the splash
 * finishes.
 */
package com.soltador.viiva.ui.splash;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.repository.component.FirstRepository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.sbase.BaseActivity;
import com.bumptech.glide.Glide;

public class SplashActivity extends BaseActivity {
    private ImageView imgSplash;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindViewById() {
        imgSplash = findViewById(R.id.img_splash);
        // The same mipmap is both the image and the placeholder, so the splash appears at once
        // while Glide decodes it and centerCrop scales it to fill.
        Glide.with(context)
                .load(R.mipmap.splash)
                .centerCrop()
                .placeholder(R.mipmap.splash)
                .into(imgSplash);

        startAnim();

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The cutout mode field exists only from API 28 (P), so older devices skip it and keep the
        // default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //设置Window的DecorView在全面屏手机的全面屏区域显示
        window.setAttributes(windowParams);

        View decorView = window.getDecorView();
        //布局延伸到状态栏下方，但状态栏仍然按照原来的方式显示。
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    private void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.splash);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished animation makes one request; a failed response only shows a toast
                // and leaves the user here with no retry.
                loadServerUrls();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgSplash.startAnimation(animation);
    }

    private void loadServerUrls() {
        RepositoryKt.request(FirstRepository.INSTANCE.getFirstapi().getType(), process(data -> {
            if (data.getCode() == 0) {
                ViivaApplication.M_BASE_URL = data.getData().apiUrl + "app.php/";
                ViivaApplication.S_BASE_URL = data.getData().apiUrl;
                ViivaApplication.ORDER_URL = data.getData().dgOrderUrl;
                ViivaApplication.ARTICLE_URL = data.getData().apiUrl + "wap.php/System/article1/id/";
                ViivaApplication.WebUrl_RegistrationAgreement = ViivaApplication.ARTICLE_URL + "1";
                ViivaApplication.WebUrl_PrivacyAgreement = ViivaApplication.ARTICLE_URL + "33";

                startActivity(MainActivity.class);
                // Finishing the splash means Back from MainActivity does not return to it.
                finish();
            } else {
                showToast("网络连接异常，请检查网络");
            }
        }));
    }
}

/*
 * Reacts to the outcome of a Umeng social share by showing a short toast on the stored context. A
 * result on the WEIXIN_FAVORITE platform gets its own message. Other results and all failures show
 * a toast only when the platform is outside a fixed exclusion list. A cancellation always shows
 * one, and the start callback does nothing.
 */
package com.soltador.viiva.listener;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AppShareListener implements UMShareListener {
    /**
     * Context used to build every toast; it is held for the listener's whole life.
     */
    private Context context;

    public AppShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Compares the enum's name string rather than the constant. The toast text uses the
        // platform's toString followed by the message.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            // The same twelve platforms are excluded here and in onError, so a success on SMS or
            // EMAIL, for example, shows no toast. Keep the two lists in step when changing either.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST

                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Unlike the result and error callbacks, cancellation applies no platform filter, so every
        // platform gets this toast, including the excluded ones.
        Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

}

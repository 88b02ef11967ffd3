/*
 * Stand-in for UMeng share (com.umeng.socialize), which no registry serves: open() shows a board of the platforms given; share() hands the link, or the
 * text with its pictures, to Android's share sheet, since the platforms' own apps can't be reached here. No success is reported.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private String text;
    private UMImage[] images = {};
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images = images;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The share board: one row a platform. */
    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].label;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, (dialog, which) -> boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]))
                .show();
    }

    public void share() {
        if (callback != null) {
            // Only onStart ever reaches the callback here; UMeng also reports onError and
            // onCancel.
            callback.onStart(platform);
        }
        // A link goes out as plain text of its title, description and URL only, so its thumb is
        // dropped, unlike UMeng, which shares a UMWeb with its thumb.
        Intent send = web == null ? pictures() : new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.title + "\n" + web.description + "\n" + web.url);
        activity.startActivity(Intent.createChooser(send, platform.label));
    }

    /** The text with its pictures, in their order: a loaded picture is handed on as a file of the app's file provider. */
    private Intent pictures() {
        ArrayList<Uri> streams = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            if (images[i].bitmap == null) {
                streams.add(Uri.parse(images[i].url));
                continue;
            }
            File file = new File(activity.getCacheDir(), "share/" + i + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                images[i].bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            streams.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".luckProvider", file));
        }
        return new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(streams.isEmpty() ? "text/plain" : "image/*")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}

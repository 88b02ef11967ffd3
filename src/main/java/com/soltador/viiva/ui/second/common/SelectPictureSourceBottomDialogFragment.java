/*
 * A bottom sheet with three choices. The camera and album options each start an external activity
 * for a result, keyed by request codes from Util, and the cancel option closes the sheet. The
 * result comes back to this fragment's onActivityResult, which hands a camera Bitmap or an album
 * Uri to the host activity and then dismisses the sheet whatever the outcome.
 */
package com.soltador.viiva.ui.second.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltador.viiva.R;
import com.soltador.viiva.interfaces.TransferDataListener;
import com.soltador.viiva.util.Util;

/**
 * 选择图片来源: takes a photo or picks one from the album and hands it to the host activity,
 * which implements TransferDataListener.
 */
public class SelectPictureSourceBottomDialogFragment extends BottomSheetDialogFragment {

    public static SelectPictureSourceBottomDialogFragment newInstance() {
        return new SelectPictureSourceBottomDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_select_picture_source, null);
        dialog.setContentView(view);
        // The intent is started from the fragment, not the activity, so its result arrives in this
        // fragment's onActivityResult. With no output Uri in the intent, the camera app returns a
        // small thumbnail Bitmap in the "data" extra.
        view.findViewById(R.id.tv_camera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Util.REQUEST_IMAGE_CAMERA));
        view.findViewById(R.id.tv_album).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Util.REQUEST_IMAGE_ALBUM));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result intent hands nothing over, and the sheet still
        // closes below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The host activity must implement TransferDataListener for this cast to succeed.
            TransferDataListener listener = (TransferDataListener) getActivity();
            if (requestCode == Util.REQUEST_IMAGE_CAMERA) {
                // AfterSalesTest.takePhoto answers this request with an 8 by 8 bitmap under the
                // same "data" key.
                listener.transferBitmapData((Bitmap) data.getExtras().get("data"));
            } else if (requestCode == Util.REQUEST_IMAGE_ALBUM) {
                // The album answers with a content Uri, and reading the file behind it is left to
                // the host.
                listener.transferUriData(data.getData());
            }
        }
        dismiss();
    }
}

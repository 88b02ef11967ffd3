/*
 * Shows a fixed bottom sheet of service notes taken from a layout; the only thing wired up is a
 * close icon that dismisses it.
 */
package com.soltador.viiva.ui.second.description;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltador.viiva.R;

/**
 * 服务说明 of the app's own goods.
 */
public class DescriptionBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Takes no arguments, since all of the sheet's content comes from the layout.
     */
    public static DescriptionBottomDialogFragment newInstance() {
        return new DescriptionBottomDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class creates the BottomSheetDialog, and the inflated layout becomes its whole
        // content.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_description_bottom, null);
        dialog.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return dialog;
    }
}

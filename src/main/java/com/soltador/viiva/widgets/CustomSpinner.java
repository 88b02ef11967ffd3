package com.soltador.viiva.widgets;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * 下拉选择框: shows the prompt until a choice is made; a tap opens the titles in a
 * SpinnerPopWindow and the id at the chosen row goes to the CallBack.
 */
public class CustomSpinner extends AppCompatTextView {
    private CallBack listener;
    private SpinnerPopWindow<String> popup;

    public CustomSpinner(Context context, String prompt, List<String> titles, List<String> ids) {
        super(context);
        setHint(prompt);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            popup = new SpinnerPopWindow<>(context, titles, (parent, view, position, id) -> {
                setText(titles.get(position));
                popup.dismiss();
                if (listener != null) {
                    listener.callback(ids.get(position));
                }
            });
            popup.setWidth(getWidth());
            popup.showAsDropDown(this);
        });
    }

    public void setListener(CallBack listener) {
        this.listener = listener;
    }

    public interface CallBack {
        void callback(String info);
    }
}

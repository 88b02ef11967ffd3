/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
 * serves: up to three cascading lists of options in a dialog.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.soltador.stubs.Wheels;

import java.util.ArrayList;
import java.util.List;

/**
 * On show, passes the lists from setPicker to Wheels, naming each row by getPickerViewText or
 * String.valueOf. The listener always gets a null View here, whereas Android-PickerView passes the
 * clicked view.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String submit;
    private final String cancel;
    private final int[] start;
    private List<T> first;
    private List<List<T>> second;
    private List<List<List<T>>> third;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submit, String cancel, int[] start) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submit = submit;
        this.cancel = cancel;
        this.start = start;
    }

    public void setPicker(List<T> first, List<List<T>> second, List<List<List<T>>> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void show() {
        Wheels.show(context, title, submit, cancel, (level, a, b) -> {
            if (level == 0) {
                return names(first);
            } else if (level == 1) {
                return second == null || a >= second.size() ? null : names(second.get(a));
            }
            return third == null || a >= third.size() || b >= third.get(a).size() ? null : names(third.get(a).get(b));
        }, start, (a, b, c) -> listener.onOptionsSelect(a, b, c, null), () -> { });
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return names;
    }
}

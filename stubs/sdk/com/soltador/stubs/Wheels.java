/*
 * Shared by the stand-ins for Android-PickerView and CityPicker, which no registry serves: a
 * dialog of up to three cascading wheels (Android's NumberPicker) that reports the chosen rows.
 */
package com.soltador.stubs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Fills three NumberPickers from rows and refills all three after any wheel moves, so later wheels
 * follow earlier choices. An empty level shows one blank row, and each start index is clamped to
 * its wheel before the next wheel is filled.
 */
public final class Wheels {

    /** The rows of a wheel, given the rows chosen on the wheels before it. */
    public interface Rows {
        List<String> of(int level, int first, int second);
    }

    public interface Chosen {
        void chosen(int first, int second, int third);
    }

    public static AlertDialog show(Context context, String title, String submit, String cancel, Rows rows, int[] start, Chosen chosen, Runnable cancelled) {
        LinearLayout box = new LinearLayout(context);
        NumberPicker[] wheels = new NumberPicker[3];
        for (int level = 0; level < 3; level++) {
            wheels[level] = new NumberPicker(context);
            box.addView(wheels[level], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Runnable[] fill = new Runnable[1];
        fill[0] = () -> {
            for (int level = 0; level < 3; level++) {
                List<String> names = rows.of(level, wheels[0].getValue(), wheels[1].getValue());
                String[] shown = names == null || names.isEmpty() ? new String[] {""} : names.toArray(new String[0]);
                wheels[level].setDisplayedValues(null);
                wheels[level].setMinValue(0);
                wheels[level].setMaxValue(shown.length - 1);
                wheels[level].setDisplayedValues(shown);
            }
        };
        fill[0].run();
        for (int level = 0; level < 3; level++) {
            wheels[level].setValue(Math.min(start[level], wheels[level].getMaxValue()));
            fill[0].run();
            wheels[level].setOnValueChangedListener((picker, old, now) -> fill[0].run());
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(box)
                .setPositiveButton(submit, (dialog, which) -> chosen.chosen(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue()))
                .setNegativeButton(cancel, (dialog, which) -> cancelled.run())
                .show();
    }
}

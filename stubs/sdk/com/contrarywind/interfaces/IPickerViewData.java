/*
 * Stand-in for Android-PickerView's IPickerViewData (com.contrarywind), which no registry serves:
 * a row that names itself.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

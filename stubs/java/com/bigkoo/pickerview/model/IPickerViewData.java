// Stand-in for Android-PickerView (com.bigkoo, not served by any registry): the interface of
// items that give the text a wheel shows for them.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

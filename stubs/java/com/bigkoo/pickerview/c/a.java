// Stand-in for Android-PickerView (com.bigkoo, not served by any registry): the item text
// interface under its obfuscated name (c.a = model.IPickerViewData).
package com.bigkoo.pickerview.c;

public interface a {
    String getPickerViewText();
}

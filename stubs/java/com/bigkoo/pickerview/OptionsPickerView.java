// Stand-in for Android-PickerView (com.bigkoo, not served by any registry): a dialog with one
// wheel, or two where the second shows the group of the first wheel's item (the app always links
// them). Items show getPickerViewText() when they implement IPickerViewData. Confirm hands the chosen indexes
// to the listener (the third is always 0); with no items there is nothing to choose.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private ArrayList<T> items1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> items2;
    private boolean cyclic;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, items2 == null ? null : items2.get(newVal), 0);
            }
        });
        setSelectOptions(0, 0);
    }

    public void setPicker(ArrayList<T> items) {
        setPicker(items, null, false);
    }

    /**
     * The linkage argument is ignored and the second wheel always follows the first one, whereas
     * the library only links the two wheels when linkage is true.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        setSelectOptions(0, 0);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        fill(wheel1, items1, option1);
        fill(wheel2, items2 == null || items1.isEmpty() ? null : items2.get(wheel1.getValue()), option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[size];
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            texts[i] = String.valueOf(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(size - 1, 0));
        if (size > 0) {
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(Math.max(0, Math.min(selected, size - 1)));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onConfirm() {
        if (listener != null && !items1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

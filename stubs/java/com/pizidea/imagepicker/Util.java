// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry): its
// utility class, of which the app calls dp2px.
package com.pizidea.imagepicker;

import android.content.Context;

public class Util {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

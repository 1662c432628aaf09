// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry): its
// utility class under the obfuscated name the app calls (e = Util, a = dp2px).
package com.pizidea.imagepicker;

import android.content.Context;

public class e {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

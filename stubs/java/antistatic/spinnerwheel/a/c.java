// Working replacement for android-spinnerwheel's numeric text adapter (obfuscated name kept):
// items are the numbers minValue..maxValue, each shown in a TextView.
package antistatic.spinnerwheel.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class c {

    private final Context context;
    private final int minValue;
    private final int maxValue;

    public c(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }

    /** The view of item index (the cached view is reused when it is a TextView). */
    public View a(int index, View cachedView, ViewGroup parent) {
        TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(getItemText(index));
        a(textView);
        return textView;
    }

    /** Styles an item's text view. */
    protected void a(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setLines(1);
    }
}

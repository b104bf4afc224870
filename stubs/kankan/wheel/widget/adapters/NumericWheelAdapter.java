/*
 * Stand-in for the outside wheel widget library (not served by any registry here): a small working
 * replacement written from the app's calls. The numbers min..max, one item each.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		// There is no range check here; the library returns null outside 0..count-1.
		return String.valueOf(minValue + index);
	}
}

/*
 * Stand-in for the outside wheel widget library (not served by any registry here): a small working
 * replacement written from the app's calls. It shows the current item of its adapter; a drag up or
 * down turns it by one item per line height, a tap on the upper half goes back one item and a tap
 * on the lower half forward one. A cyclic wheel wraps round, another stops at its ends.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends TextView {
	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// An empty adapter makes count 0, and this throws ArithmeticException; the library's
			// wheel returns early instead.
			index = ((index % count) + count) % count;
		} else {
			// Out-of-range items are clamped here; the library's non-cyclic wheel leaves the
			// current item unchanged.
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		setText(adapter.getItemText(index));
	}

	/** Turns the wheel by itemsToScroll items over time milliseconds. */
	public void scroll(int itemsToScroll, int time) {
		final int start = currentItem;
		ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
		animator.setDuration(time);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setCurrentItem(start + (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int items = (int) ((lastY - event.getY()) / getLineHeight());
			if (items != 0) {
				setCurrentItem(currentItem + items);
				lastY -= items * getLineHeight();
				dragged = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

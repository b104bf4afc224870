package ch.ceff.privatediary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal scroller that lays pages side by side (the slide-out menu and the app). Each page is
 * sized by a SizeCallback once the scroller itself is laid out, then the scroller jumps to the
 * page given to initViews.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the pages in order to one horizontal row, so that their views are in the hierarchy at
	 * once. Their sizes are set on the first layout pass.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (View child : children) {
			// Hidden until the listener gives them their real size, so they never show at their
			// initial size.
			child.setVisibility(View.INVISIBLE);
			row.addView(child);
		}
		addView(row);

		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so sizing and scrolling run only once, not on every later layout
				// pass.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();

				// The scroller's own size is known only once it is laid out, which is why sizing
				// waits for this pass.
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				int[] dims = new int[2];
				int scrollToX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					children[i].setVisibility(View.VISIBLE);
					// x is the sum of the widths of the pages before the target: widths 300 and
					// 480 with scrollToViewIdx 1 give x = 300.
					if (i < scrollToViewIdx) {
						scrollToX += dims[0];
					}
				}
				final int x = scrollToX;
				// The new LayoutParams apply on the next layout. The scroll is posted to run after
				// that, because scrollTo is clamped to the row's current width.
				row.requestLayout();
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(x, 0);
					}
				});
			}
		});
	}

	/**
	 * Gives the size of each page once the scroller knows its own size.
	 */
	public interface SizeCallback {
		/** Called once, on the first layout pass, before any getViewSize. */
		void onGlobalLayout();

		/** Writes the width and height of page idx into dims, given the scroller's w and h. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}

}

/*
 * Paints a light grey rule two pixels below the baseline of each text line, then lets EditText
 * draw its text over the rules.
 */
package ch.ceff.privatediary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn as ruled paper: a line under each line of text.
 */
public class LinedEditText extends EditText {
	/**
	 * Reused for every line on every draw, so onDraw allocates nothing per line.
	 */
	private final Rect lineBounds = new Rect();
	private final Paint linePaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.rgb(200, 200, 200));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getLineCount(); i++) {
			int baseline = getLineBounds(i, lineBounds);
			canvas.drawLine(lineBounds.left, baseline + 2, lineBounds.right, baseline + 2, linePaint);
		}
		// Called last so the text lies on top of the rules.
		super.onDraw(canvas);
	}
}

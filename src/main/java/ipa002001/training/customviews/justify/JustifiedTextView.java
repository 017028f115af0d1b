/*
 * Extends TextView to apply its custom attributes in the constructor, then turns on the platform's
 * inter-word justification for all its text.
 */
package ipa002001.training.customviews.justify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.text.LineBreaker;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import ipa002001.training.R;

/**
 * A TextView whose lines are justified. It reads the JustifiedTextView attributes: text,
 * textSize, color, lineSpace and textAlign (left or right).
 */
public class JustifiedTextView extends TextView {

	private static final int ALIGN_RIGHT = 1;

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JustifiedTextView);
		if (a.hasValue(R.styleable.JustifiedTextView_text)) {
			setText(a.getString(R.styleable.JustifiedTextView_text));
		}
		if (a.hasValue(R.styleable.JustifiedTextView_textSize)) {
			// getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid it being
			// scaled a second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.JustifiedTextView_textSize, getTextSize()));
		}
		if (a.hasValue(R.styleable.JustifiedTextView_color)) {
			setTextColor(a.getColor(R.styleable.JustifiedTextView_color, getCurrentTextColor()));
		}
		// Applied even without the attribute: the default of 0 extra with multiplier 1 gives
		// normal spacing.
		setLineSpacing(a.getDimension(R.styleable.JustifiedTextView_lineSpace, 0), 1);
		if (a.hasValue(R.styleable.JustifiedTextView_textAlign)) {
			// A value of 1 aligns right and any other value aligns left.
			setGravity(a.getInt(R.styleable.JustifiedTextView_textAlign, 0) == ALIGN_RIGHT
					? Gravity.RIGHT : Gravity.LEFT);
		}
		a.recycle();
		setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
	}
}

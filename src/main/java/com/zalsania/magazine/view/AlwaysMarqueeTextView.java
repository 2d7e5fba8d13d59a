/*
 * A single-line TextView that scrolls its text as a marquee with no repeat limit. isFocused always
 * returns true, because TextView only runs a marquee on a focused or selected view.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动显示文字的TextView(不需要获得焦点)
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}

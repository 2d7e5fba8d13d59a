/*
 * Offers one shared instance whose single method turns on fake bold for a view's text. The
 * instance is created on the first getInstance call and reused after that, and it holds no other
 * state. Views that are not one of the listed text types are left unchanged.
 */
package com.zalsania.magazine.utils;

import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 设置View的样式
 */
public class ViewStyle {
    
    private static ViewStyle mViewStyle = null;
    
    /**
     * 获取ViewStyle单例
     * 
     * @return
     */
    public static ViewStyle getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (mViewStyle == null) {
            mViewStyle = new ViewStyle();
        }
        return mViewStyle;
    }
    
    /**
     * 设置视图的文字变粗
     * 
     * @param view
     */
    public void setFakeBoldText(final View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            final TextPaint tp = textView.getPaint();
            // Fake bold thickens the strokes through the view's paint rather than switching to a
            // bold font, and it affects text drawn with that paint from then on.
            tp.setFakeBoldText(true);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            final TextPaint tp = editText.getPaint();
            tp.setFakeBoldText(true);
        } else if (view instanceof Button) {
            Button button = (Button) view;
            final TextPaint tp = button.getPaint();
            tp.setFakeBoldText(true);
        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            final TextPaint tp = checkBox.getPaint();
            tp.setFakeBoldText(true);
        }
    }

}

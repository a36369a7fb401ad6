/*
 * ListView whose onMeasure replaces the parent's height constraint with a very large AT_MOST
 * bound, so the list reports the full height of its rows; width handling is left to ListView.
 */
package com.prinolix.qrcode.shandong.jining.custombus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestListView extends ListView {
 public NestListView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 @Override
 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  // Measure at full content height so the list expands inside a scrolling parent
  int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
  // MeasureSpec stores the mode in the top two bits, so the size is shifted right by 2 to fit the
  // remaining 30. The original width spec is passed through unchanged.
  super.onMeasure(widthMeasureSpec, expandSpec);
 }

 public NestListView(Context context) {
  super(context);
 }

 public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
 }


}

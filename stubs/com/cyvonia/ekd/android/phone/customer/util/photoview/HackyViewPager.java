/* Stand-in for the repackaged photo viewer's HackyViewPager (its source is not in the tree): a ViewPager that ignores the bad-pointer errors a paging touch can raise. */
package com.cyvonia.ekd.android.phone.customer.util.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager
{
  public HackyViewPager(Context context)
  {
    super(context);
  }

  public HackyViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    try
    {
      return super.onInterceptTouchEvent(ev);
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }
}

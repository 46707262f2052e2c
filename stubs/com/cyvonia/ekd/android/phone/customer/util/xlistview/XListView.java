/* Stand-in for the repackaged XListView widget (its source is not in the tree): a ListView whose header refreshes when pulled down at the top and whose footer loads more when tapped. */
package com.cyvonia.ekd.android.phone.customer.util.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView
{
  private final TextView header;
  private final TextView footer;
  private final float pullDistance;
  private ListViewListener listener;
  private boolean loadEnabled;
  private boolean refreshing;
  private boolean loading;
  private float downY = -1;

  public XListView(Context context)
  {
    this(context, null);
  }

  public XListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    header = row(context, "下拉刷新");
    footer = row(context, "查看更多");
    LinearLayout headerBox = new LinearLayout(context);
    headerBox.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    LinearLayout footerBox = new LinearLayout(context);
    footerBox.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    addHeaderView(headerBox, null, false);
    addFooterView(footerBox, null, false);
    footer.setOnClickListener(new LoadMoreClickListener(this));
  }

  private static TextView row(Context context, String text)
  {
    TextView row = new TextView(context);
    row.setGravity(Gravity.CENTER);
    row.setPadding(0, 20, 0, 20);
    row.setText(text);
    row.setVisibility(View.GONE);
    return row;
  }

  public void setListViewListener(ListViewListener listener)
  {
    this.listener = listener;
  }

  /* Shows or hides the "load more" footer. */
  public void setPullLoadEnable(boolean enable)
  {
    loadEnabled = enable;
    loading = false;
    footer.setText("查看更多");
    footer.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  public void stopRefresh()
  {
    refreshing = false;
    header.setText("下拉刷新");
    header.setVisibility(View.GONE);
  }

  /* Ends a load: a refresh as well as a load-more (the followed-waybill list calls only this after either). */
  public void stopLoading()
  {
    stopRefresh();
    loading = false;
    footer.setText("查看更多");
  }

  void loadMore()
  {
    if (loadEnabled && !loading && listener != null)
    {
      loading = true;
      footer.setText("正在加载...");
      listener.onLoadMore();
    }
  }

  /**
   * Only a pull-down at the top is tracked here, so pulling up past the last row does nothing,
   * whereas XListView also loads more on a pull-up.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    switch (ev.getActionMasked())
    {
    case MotionEvent.ACTION_DOWN:
      downY = ev.getY();
      break;
    case MotionEvent.ACTION_MOVE:
      if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > 0)
      {
        header.setVisibility(View.VISIBLE);
        header.setText(ev.getY() - downY > pullDistance ? "松开刷新" : "下拉刷新");
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > pullDistance
          && ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
      {
        refreshing = true;
        header.setText("正在刷新...");
        listener.onRefresh();
      }
      else if (!refreshing)
      {
        header.setVisibility(View.GONE);
      }
      downY = -1;
      break;
    default:
      break;
    }
    return super.onTouchEvent(ev);
  }
}

/*
 * Fragment that shows one photo fitted inside an ImageView; the photo description travels in the
 * fragment's arguments, while the click listener is kept only in a field.
 */
package com.cyvonia.ekd.android.phone.customer.util.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

public class PhotoFragment extends Fragment
{
  private static final String ARG_PIC = "pic";

  /**
   * Not saved in the arguments, so after the framework recreates the fragment it is null until
   * setListener is called again.
   */
  private View.OnClickListener listener;

  /**
   * The framework keeps arguments when it recreates the fragment, so the picture survives that;
   * use this factory rather than the constructor, or getArguments returns null in onCreateView.
   */
  public static PhotoFragment newInstance(PicInfo pic)
  {
    PhotoFragment fragment = new PhotoFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PIC, pic);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Takes effect only if called before onCreateView, which attaches the listener to the view.
   */
  public void setListener(View.OnClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ImageView view = new ImageView(getActivity());
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    view.setOnClickListener(listener);
    PicInfo pic = (PicInfo) getArguments().getSerializable(ARG_PIC);
    // Loads the picture under the "original" size key; the ImageLoader instance is taken from the
    // activity.
    ImageLoader.getInstance(getActivity()).loadImage(pic, view, "original", 0, null);
    return view;
  }
}

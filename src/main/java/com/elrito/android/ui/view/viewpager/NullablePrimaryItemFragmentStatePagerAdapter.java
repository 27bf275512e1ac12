/*
 * Abstract FragmentStatePagerAdapter base for subclasses to extend. Its only override,
 * setPrimaryItem, forwards container, position and object unchanged to the superclass.
 */
package com.elrito.android.ui.view.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class NullablePrimaryItemFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  public NullablePrimaryItemFragmentStatePagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
  }
}

/*
 * An empty Fragment subclass that adds no behaviour to the support-library Fragment.
 */
package com.zalvafen.tyikty.fragment;

import android.support.v4.app.Fragment;

public class ViewPagerFragment extends Fragment
{
}

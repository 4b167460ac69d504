package com.welrenia.mobilrapport.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host glue for Robolectric: an empty shadow so that the real TabHost runs and shows each tab's
 * screen (Robolectric's own TabHost shadow does not run tab children).
 */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}

package com.welrenia.mobilrapport.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host glue for Robolectric: an empty shadow so that the real TabHost.TabSpec runs. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}

package com.welrenia.mobilrapport.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host glue for Robolectric: an empty shadow so that the real TabActivity runs. */
@Implements(TabActivity.class)
public class PassThroughTabActivity extends PassThroughActivityGroup {
}

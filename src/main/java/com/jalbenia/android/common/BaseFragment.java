/*
 * Support-library Fragment with no added members, extended by the tip pages.
 */
package com.jalbenia.android.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}

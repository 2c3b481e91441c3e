/*
 * Common abstract parent for the app's fragments; it adds nothing to the support Fragment.
 */
package com.wellaren.forum;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}

/*
 * Empty common base for the app's support-library fragments that adds no behaviour.
 */
package com.jalrifen.mingong.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    
}

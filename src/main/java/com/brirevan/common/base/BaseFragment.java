package com.brirevan.common.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}

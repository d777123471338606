package com.teltetra.fg;

import com.teltetra.WWBaseFragment;

/**
 * Fragment 基类
 */
public class FGBaseFragment extends WWBaseFragment {
}

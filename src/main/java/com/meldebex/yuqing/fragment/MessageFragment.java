package com.meldebex.yuqing.fragment;

/**
 * 暂时没用
 */
@Deprecated
public class MessageFragment extends BaseFragment {

}

package com.torvivel.ecard.fragment;

/**
 * Blank fragment that clears the right pane on tablets; it has no view.
 */
public class EmptyFragment extends BaseFragment {
}

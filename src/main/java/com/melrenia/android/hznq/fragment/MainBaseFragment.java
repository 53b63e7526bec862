/*
 * Empty BaseFragment subclass nesting a listener interface without methods.
 */
package com.melrenia.android.hznq.fragment;

public class MainBaseFragment extends BaseFragment {

	public interface MainBaseFragmentListener { 
	}

}

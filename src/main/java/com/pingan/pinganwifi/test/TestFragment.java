/*
 * Test screen that inflates TestLayout and appends every message from the shared event dispatcher
 * to its text area, one message per line. It registers with the dispatcher in onCreate and
 * onCreateView and unregisters in onDestroyView.
 */
package com.pingan.pinganwifi.test;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.EventDispatcherHolder;
import com.pingan.wifi.MessageListener;

public class TestFragment extends Fragment implements MessageListener {

	/**
	 * Set in onCreateView; onMessage writes into it.
	 */
	private TestLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventDispatcherHolder.getInstance().addListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the TestLayout itself becomes the fragment's root view.
		layout = (TestLayout) JarUtils.inflate(getActivity(), R.layout.auto_test, null);
		// Listens again for a view made anew (the listener is removed with the old view).
		EventDispatcherHolder.getInstance().addListener(this);
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventDispatcherHolder.getInstance().removeListener(this);
	}

	@Override
	public final void onMessage(String message) {
		// Each message is followed by a newline, so messages stack one per line.
		layout.appendText(message);
		layout.appendText("\n");
	}
}

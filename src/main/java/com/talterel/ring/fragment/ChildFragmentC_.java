/*
 * Extends ChildFragmentC and ties its init and initView hooks to the fragment's lifecycle.
 * onCreate installs this fragment's notifier, registers the fragment with it and calls init before
 * the parent's onCreate. onViewCreated then fires the notifier, which calls initView once the view
 * exists. findViewById searches the view returned by onCreateView, and builder() makes instances
 * carrying the builder's arguments.
 */
package com.talterel.ring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChildFragmentC_ extends ChildFragmentC implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so the registration in init_ attaches to it. The
		// previous notifier is put back afterwards, so other creations keep their own.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so callers must check.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super, so findViewById stops returning views of the destroyed layout.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		init();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired after super, so initView runs with contentView_ already set by onCreateView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		initView();
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChildFragmentC> {

		@Override
		public ChildFragmentC build() {
			ChildFragmentC_ fragment_ = new ChildFragmentC_();
			// args is the builder's Bundle, and it reaches the fragment through setArguments.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}

/*
 * Fragment subclass that fills DiaFragmentCpMonthly's fields from its argument Bundle and tracks
 * its content view. Callers create it through builder(), whose chained setters each store one key,
 * and build() attaches that Bundle to a new instance. onCreate copies the arguments into the
 * fields before the parent's onCreate runs, with this instance's view notifier installed for that
 * span; onViewCreated then fires the notifier, and findViewById works only while contentView_ is
 * set.
 */
package com.talterel.ring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiaFragmentCpMonthly_ extends DiaFragmentCpMonthly implements HasViews {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static final String MUSIC_ID_ARG = "musicId";

	public static final String MUSIC_NAME_ARG = "musicName";

	public static final String FILE_URI_ARG = "fileUri";

	public static final String ISFREE_ARG = "isfree";

	public static final String SIGNER_ARG = "signer";

	public static final String CP_ZONE_ARG = "cpZone";

	public static final String CP_NUM_ARG = "cpNum";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is restored afterwards, so the replacement covers only this
		// instance's init_ and the parent's onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, since contentView_ is only set
		// between them.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }
	
	@Override
	public void onDestroyView() {
		// Cleared first, so findViewById returns null from here on, including during the parent's
		// teardown.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// Only keys present overwrite a field; a Bundle holding just musicId and isfree leaves
		// musicName, fileUri, signer, cpZone and cpNum at whatever the parent class set.
		if (args_ != null) {
			if (args_.containsKey(MUSIC_ID_ARG)) {
				musicId = args_.getString(MUSIC_ID_ARG);
			}
			if (args_.containsKey(MUSIC_NAME_ARG)) {
				musicName = args_.getString(MUSIC_NAME_ARG);
			}
			if (args_.containsKey(FILE_URI_ARG)) {
				fileUri = args_.getString(FILE_URI_ARG);
			}
			if (args_.containsKey(ISFREE_ARG)) {
				isfree = args_.getBoolean(ISFREE_ARG);
			}
			if (args_.containsKey(SIGNER_ARG)) {
				signer = args_.getString(SIGNER_ARG);
			}
			if (args_.containsKey(CP_ZONE_ARG)) {
				cpZone = args_.getBoolean(CP_ZONE_ARG);
			}
			if (args_.containsKey(CP_NUM_ARG)) {
				cpNum = args_.getString(CP_NUM_ARG);
			}
		}
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiaFragmentCpMonthly> {

		@Override
		public DiaFragmentCpMonthly build() {
			// The concrete subclass is created, so argument injection in onCreate happens even
			// though the declared return type is the parent.
			DiaFragmentCpMonthly_ fragment_ = new DiaFragmentCpMonthly_();
			fragment_.setArguments(args);
			return fragment_;
		}

		/**
		 * Each setter stores under the matching _ARG key that injectFragmentArguments_ reads and
		 * returns this for chaining, as in builder().musicId(id).cpZone(true).build().
		 */
		public FragmentBuilder_ musicId(String musicId) {
			args.putString(MUSIC_ID_ARG, musicId);
			return this;
		}

		public FragmentBuilder_ musicName(String musicName) {
			args.putString(MUSIC_NAME_ARG, musicName);
			return this;
		}

		public FragmentBuilder_ fileUri(String fileUri) {
			args.putString(FILE_URI_ARG, fileUri);
			return this;
		}

		public FragmentBuilder_ isfree(boolean isfree) {
			args.putBoolean(ISFREE_ARG, isfree);
			return this;
		}

		public FragmentBuilder_ signer(String signer) {
			args.putString(SIGNER_ARG, signer);
			return this;
		}

		public FragmentBuilder_ cpZone(boolean cpZone) {
			args.putBoolean(CP_ZONE_ARG, cpZone);
			return this;
		}

		public FragmentBuilder_ cpNum(String cpNum) {
			args.putString(CP_NUM_ARG, cpNum);
			return this;
		}
	}
}

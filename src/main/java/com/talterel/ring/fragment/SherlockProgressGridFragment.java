/*
 * Inflates fragment_progress_grid and looks up its parts in onViewCreated. Every setter below uses
 * those views, so each may be called only after onViewCreated. Grid taps are forwarded to
 * onGridItemClick, which does nothing here and is overridden by subclasses that need taps.
 * setGridShown switches between the progress container and the grid container.
 */
package com.talterel.ring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.talterel.ring.R;

/**
 * A SherlockFragment with a GridView: a progress indicator while the grid is hidden, and an empty
 * view with an image and a text while the grid has no items.
 */
public class SherlockProgressGridFragment extends SherlockFragment {
	private View mProgressContainer;
	private View mGridContainer;
	private GridView mGridView;
	private View mEmptyView;
	private ImageView mEmptyImage;
	private TextView mEmptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_progress_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mProgressContainer = view.findViewById(R.id.progressContainer);
		mGridContainer = view.findViewById(R.id.gridContainer);
		mGridView = (GridView) view.findViewById(R.id.grid);
		mEmptyView = view.findViewById(R.id.empty);
		mEmptyImage = (ImageView) view.findViewById(R.id.emptyImage);
		mEmptyText = (TextView) view.findViewById(R.id.emptyText);
		// The grid shows mEmptyView in its place whenever it has no adapter or the adapter reports
		// no items.
		mGridView.setEmptyView(mEmptyView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// parent is mGridView here, since this listener is set on that grid alone.
				onGridItemClick((GridView) parent, v, position, id);
			}
		});
	}

	public void onGridItemClick(GridView g, View v, int position, long id) {
	}

	public void setGridAdapter(ListAdapter adapter) {
		mGridView.setAdapter(adapter);
	}

	public void setGridShown(boolean shown) {
		// false shows progress and hides the grid, and true does the reverse, so the two
		// containers are in opposite states after every call.
		mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		mGridContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void setEmptyImage(int resId) {
		mEmptyImage.setImageResource(resId);
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public void setEmptyText(int resId) {
		mEmptyText.setText(resId);
	}

	public void setEmptyOnClick(View.OnClickListener listener) {
		// Sets the listener for taps on the empty view.
		mEmptyView.setOnClickListener(listener);
	}
}

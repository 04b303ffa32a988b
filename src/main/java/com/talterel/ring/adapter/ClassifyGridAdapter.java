/*
 * Binds a list of SortEntity to grid cells, each cell showing an icon and a name, and reuses cells
 * through a ViewHolder kept in the view's tag.
 */
package com.talterel.ring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talterel.library.music.http.volley.images.ImageCacheManager;
import com.talterel.ring.R;
import com.talterel.ring.mutual.entity.SortEntity;

import java.util.ArrayList;

/**
 * 分类网格: each category's icon, loaded through the image cache, and its name.
 */
public class ClassifyGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SortEntity> sortEntities;

	public ClassifyGridAdapter(Context context, ArrayList<SortEntity> sortEntities) {
		this.mContext = context;
		// The list is held by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.sortEntities = sortEntities;
	}

	@Override
	public int getCount() {
		return sortEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return sortEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new cell is inflated and searched for its views. A recycled cell brings its
		// holder in its tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_classify, null);
			holder = new ViewHolder();
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.imgvIcon);
			holder.name = (TextView) convertView.findViewById(R.id.txvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortEntity entity = sortEntities.get(position);
		// Needs ImageCacheManager.init to have run, or the loader is null. A new url on a recycled
		// NetworkImageView replaces its earlier request.
		holder.icon.setImageUrl(entity.icon, ImageCacheManager.getInstance().getImageLoader());
		holder.name.setText(entity.className);
		return convertView;
	}

	class ViewHolder {
		NetworkImageView icon;
		TextView name;
	}
}

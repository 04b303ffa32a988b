/*
 * Shows a grid of ring categories fetched from the server, with the first one or two entries
 * relabelled from manifest metadata. After injection the list and adapter are created; once views
 * exist the action bar title is set, the adapter is attached with the progress state showing, and
 * the remote fetch starts. The success or error callback fills the shared list, notifies the
 * adapter, and shows either the grid or an empty view whose click retries the fetch. The isDestroy
 * flag, cleared at view setup and set in onDestroyView, makes late callbacks return early. Tapping
 * an item opens SortRingActivity with that entry.
 */
package com.talterel.ring.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talterel.ring.R;
import com.talterel.ring.activity.SortRingActivity;
import com.talterel.ring.adapter.ClassifyGridAdapter;
import com.talterel.ring.mutual.SortMutual;
import com.talterel.ring.mutual.entity.SortEntity;
import com.talterel.ring.utils.StatisticsUtils;
import com.talterel.ring.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ChildFragmentC extends SherlockProgressGridFragment {
	/**
	 * =============================================================
	 * ============== 成员变量定义
	 * =============================================================
	 */
	// Data - list
	private ArrayList<SortEntity> sortEntities;
	// Adapter - list
	private ClassifyGridAdapter gridAdapter;
	// Context - Activity
	private Context mContext;
	/**
	 * Set true once the view is destroyed, so network callbacks arriving afterwards return before
	 * touching any view.
	 */
	private boolean isDestroy;

	/**
	 * =============================================================
	 * ============== 重写父类方法
	 * =============================================================
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(getClass().getName());// 页面埋点开始
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(getClass().getName());// 页面埋点结束
	}
	
	/**
	 * 初始化数据
	 */
	@AfterInject
	void init() {
		// The list and adapter are built before views exist so initView can attach the adapter at
		// once; the adapter holds this same list, so later clear and addAll calls change what it
		// shows.
		mContext = getActivity();
		// 初始化列表数据实体
		sortEntities = new ArrayList<SortEntity>();
		// 初始化列表数据适配器
		gridAdapter = new ClassifyGridAdapter(mContext, sortEntities);
	}

	/**
	 * 初始化视图
	 */
	@AfterViews
	void initView() {
		// Reset on each view creation, so a fragment whose view is recreated accepts callbacks
		// again.
		isDestroy = false;
		// 初始化ActionBar
		initActionBar();
		// 初始化列表内容视图
		intContentViews();
		// 远程加载数据
		fatchRemoteData();
	}

	/**
	 * 初始化列表内容视图
	 */
	private void intContentViews() {
		setGridAdapter(gridAdapter);
		// false shows the progress state until a callback calls setGridShown(true).
		setGridShown(false);
	}

	/**
	 * 设置Title
	 */
	private void initActionBar() {
		// Requires the host activity's action bar to have a custom view containing txvTitle;
		// otherwise this line throws a NullPointerException.
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		TextView txv_title = (TextView) actionBar.getCustomView().findViewById(R.id.txvTitle);
		txv_title.setText(R.string.fragment_title_c);
	}
	

	/**
	 * 从远程获取数据
	 */
	private void fatchRemoteData() {

		// 开始加载数据
		// 先清除当前所有数据
		sortEntities.clear();
		// The list was cleared just above without notifying the adapter, so a retry starts from an
		// empty list and the grid refreshes only when a callback arrives.
		SortMutual.mutual(1, 100, new Response.Listener<SortMutual>() {

			@Override
			public void onResponse(SortMutual response) {
				if (isDestroy) {
					return;
				}
				// Entries are relabelled and added only for a successful, non-empty result;
				// otherwise the list stays empty and the no-data view follows.
				if ((response.Success) && (response.Obj != null) && (!response.Obj.isEmpty())) {
					// 初始化数据信息
					String cpId = Utils.getMetaValue(getActivity(), "cp_list_id");
					// With cp_list_id set, say to "25", entry 0 becomes the CP zone with classId
					// 25 and cpNum ""; without it, entry 0 gets a fixed name and classId 6.
					// Long.valueOf throws NumberFormatException if the value is not a whole
					// number.
					if (!TextUtils.isEmpty(cpId)) {
						SortEntity ring = response.Obj.get(0);
						ring.className = getString(R.string.cp_zone_name);
						ring.icon = "http://203.0.113.10:8092/tone/0f0a3751-95a6-4f01-bf0d-847fe592cccb.png";
						ring.classId = Long.valueOf(cpId);
						ring.cpNum = "";
					} else {
						SortEntity ring = response.Obj.get(0);
						ring.className = "经典老歌";
						ring.icon = "http://203.0.113.10:8092/tone/7753db9f-9249-42ff-9221-827d18dc277e.jpg";
						ring.classId = 6;
					}

					String cpId1 = Utils.getMetaValue(getActivity(), "cp_list_id1");
					// The size check keeps get(1) in range when the server returns only one entry;
					// this entry gets cpNum "1" so it can be told apart from the first.
					if (!TextUtils.isEmpty(cpId1) && response.Obj.size() > 1) {
						SortEntity ring = response.Obj.get(1);
						// The string is looked up by name at run time, so a build lacking
						// cp_zone_name1 gets id 0 and getString throws
						// Resources.NotFoundException.
						ring.className = getString(getActivity().getResources().getIdentifier("cp_zone_name1", "string", getActivity().getPackageName()));
						ring.icon = "http://203.0.113.10:8092/tone/0f0a3751-95a6-4f01-bf0d-847fe592cccb.png";
						ring.classId = Long.valueOf(cpId1);
						ring.cpNum = "1";
					}
					// The relabelled entries are the same objects held in response.Obj, so the
					// overrides are carried into the list.
					sortEntities.addAll(response.Obj);

				}
				// 设置数据
				if (null != gridAdapter) {
					gridAdapter.notifyDataSetChanged();
				}
				// 判断加载状态
				if (sortEntities.isEmpty()) {
					// false selects the no-data image and text rather than the network-error
					// variant.
					refreshError(false);
				} else {
					// Removes the retry listener that refreshError may have installed, now that
					// data is shown.
					setEmptyOnClick(null);
					setGridShown(true);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isDestroy) {
					return;
				}
				// Every Volley error is presented as the no-network state.
				refreshError(true);
			}
		});
	}

	/**
	 * 设置错误信息
	 * 
	 * @param isNetworkError
	 */
	public void refreshError(boolean isNetworkError) {
		// Both branches then install a retry listener and call setGridShown(true), so the empty
		// view is visible instead of the progress state.
		if (isNetworkError) {
			// 没有网络
			setEmptyImage(R.drawable.ic_wifi_error);
			setEmptyText(R.string.faild_no_network);
		} else {
			// 加载数据为空
			setEmptyImage(R.drawable.ic_faild_no_data);
			setEmptyText(R.string.faild_no_data);
		}
		// 设置错误后的刷新方法
		setEmptyOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置加载状态
				setGridShown(false);
				// 重新加载网络数据
				fatchRemoteData();
			}
		});

		setGridShown(true);
	}

	@Override
	public void onGridItemClick(GridView g, View v, int position, long id) {
		super.onGridItemClick(g, v, position, id);
		// The cast relies on the adapter returning SortEntity items; the entry travels to
		// SortRingActivity under the key "ring_extra".
		SortEntity listItem = (SortEntity) g.getItemAtPosition(position);
		if (null != listItem) {
			// 跳转至SortRingActivity,并且显示“listItem”的资源数据
			Intent mIntent = new Intent(getActivity(), SortRingActivity.class);
			mIntent.putExtra("ring_extra", listItem);
			startActivity(mIntent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroy = true;
	}

}

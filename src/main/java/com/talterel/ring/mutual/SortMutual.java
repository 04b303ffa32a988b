/*
 * Requests one page of the category list and parses the reply into this class: a Success flag and
 * a list of SortEntity.
 */
package com.talterel.ring.mutual;

import com.android.volley.Response;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.ring.mutual.entity.SortEntity;
import com.talterel.ring.utils.ConstantsUtils;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class SortMutual {
	public boolean Success;
	public ArrayList<SortEntity> Obj;

	/**
	 * page and size go into the query unencoded; for example, page 1 and size 10 give
	 * sortList?page=1&size=10.
	 */
	public static void mutual(int page, int size, Response.Listener<SortMutual> listener, Response.ErrorListener errorListener) {
		JsonMutualManager.getInstance().get(ConstantsUtils.SERVER_URL + "sortList?page=" + page + "&size=" + size, SortMutual.class, listener, errorListener);
	}
}

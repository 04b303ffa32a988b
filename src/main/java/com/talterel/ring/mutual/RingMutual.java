/*
 * Requests one page of the rings in a category and parses the reply into this class: a Success
 * flag and a list of RingEntity.
 */
package com.talterel.ring.mutual;

import com.android.volley.Response;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.ring.mutual.entity.RingEntity;
import com.talterel.ring.utils.ConstantsUtils;

import java.util.ArrayList;

/**
 * 分类下的铃声列表
 */
public class RingMutual {
	public boolean Success;
	public ArrayList<RingEntity> Obj;

	/**
	 * All three values are numbers, so plain concatenation forms the query: classId 3, page 1 and
	 * size 20 give ringList?classId=3&page=1&size=20.
	 */
	public static void mutual(long classId, int page, int size, Response.Listener<RingMutual> listener, Response.ErrorListener errorListener) {
		JsonMutualManager.getInstance().get(ConstantsUtils.SERVER_URL + "ringList?classId=" + classId + "&page=" + page + "&size=" + size, RingMutual.class,
				listener, errorListener);
	}
}

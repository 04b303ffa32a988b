package com.talterel.ring;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.talterel.ring.activity.MainActivity;
import com.talterel.ring.mutual.entity.SortEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChildFragmentCTest extends StandInTest {

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((SortEntity) grid.getAdapter().getItem(i)).className);
		}
		return names;
	}

	/** The start command: the app starts, the category tab loads and its names are printed. */
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.grid);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txvTitle);
		System.out.println(title.getText() + ": " + names(grid));
		assertEquals("分类", title.getText().toString());
		assertEquals("[铃音专区, 振铃专区, 流行金曲, 搞笑铃声]", names(grid).toString());
	}
}

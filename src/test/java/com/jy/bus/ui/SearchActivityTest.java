package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static com.jy.bus.fragment.RidingTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.jy.bus.R;
import com.jy.bus.bean.SuggestionResultBean;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** SearchActivity's paths besides a plain pick: a shown earlier place, no POI, nothing found, clearing, back. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	@Test
	public void searchPaths() {
		Intent intent = new Intent().putExtra("from", 1).putExtra("start", new SuggestionResultBean("文庙", 30.3895, 104.557));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText key = search.findViewById(R.id.keyword_edittextt);
		ListView list = search.findViewById(R.id.suggestion_result_listview);
		// the earlier place is shown without a search
		assertEquals("文庙", key.getText().toString());
		waitUntil(() -> true);
		assertEquals(0, list.getAdapter().getCount());

		// the service knows it, the POI stand-in does not: its places stay and a toast says so
		key.setText("文庙");
		waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("当前位置", "文庙"), names(list.getAdapter()));
		list.performItemClick(null, 1, 0);
		SuggestionResultBean picked = (SuggestionResultBean) shadowOf(search).getResultIntent().getSerializableExtra("result");
		assertEquals("文庙 30.3895,104.557", picked.getKeyWord() + " " + picked.getLa() + "," + picked.getLo());
		// then a word found nowhere: the list is told, and its next frame drops the old row
		ShadowToast.reset();
		key.setText("无此地");
		waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, list.getChildCount());

		search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("from", 2)).setup().get();
		key = search.findViewById(R.id.keyword_edittextt);
		ListView list2 = search.findViewById(R.id.suggestion_result_listview);
		assertEquals("输入终点", key.getHint().toString());
		// nothing anywhere: only "当前位置", which comes back without coordinates
		ShadowToast.reset();
		key.setText("无此地");
		waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("当前位置"), names(list2.getAdapter()));
		// clearing the field empties the list
		key.setText("");
		assertEquals(0, list2.getAdapter().getCount());
		// back: no choice returned
		search.findViewById(R.id.riding_back_imageview).performClick();
		assertTrue(search.isFinishing());
		assertNull(shadowOf(search).getResultIntent());
	}
}

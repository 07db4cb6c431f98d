package com.jy.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R.java is the R: every resource that exists must carry the id that R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void existingResourcesHaveTheIdsOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int existing = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				if (field.getType() != int.class || type == R.styleable.class) {
					continue;
				}
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.jy.bus");
				if (id != 0) {
					existing++;
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					assertEquals("com.jy.bus:" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(id));
				}
			}
		}
		// the layouts, ids, strings, colours and drawables that the screens use
		assertTrue(existing > 300);
	}
}

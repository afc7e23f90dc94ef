package net.dravator.shouguang.net;

import static org.junit.Assert.assertEquals;

import net.dravator.shouguang.net.entity.UserMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

	/** status (BaseEntity) and the user fields (UserLoginEntity) are filled on a subclass too. */
	@Test
	public void fillsInheritedFields() {
		UserMessageEntity e = (UserMessageEntity) JsonParse.getJsonParse().parseWebDataToList("data",
				"{\"data\":[{\"status\":\"ok\",\"id\":\"7\",\"myfriend\":1}]}", UserMessageEntity.class).get(0);
		assertEquals("ok", e.getStatus());
		assertEquals(7, e.getId());
		assertEquals(1, e.getMyfriend());
	}
}

/*
 * Exercises the local private-letter store through Robolectric's SQLite. Each test writes rows for
 * partners "7" and "8" through addChatMsg and reads them back by partner id, checking order, the
 * direction flag, the time format, and how many rows each kind of delete removes.
 */
package net.dravator.shouguang.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store of private letters (friend_chat_tab_msg). */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgDataBaseDaoTest {

	/**
	 * Obtained from the dao's static factory with the test application; the second test expects
	 * exactly its own two rows for "7", so rows from the first must not carry over.
	 */
	private final ChatMsgDataBaseDao dao = ChatMsgDataBaseDao.getDataBaseDao(RuntimeEnvironment.getApplication());

	@Test
	public void historyIsOnePartnersLettersInOrderSentAndReceived() {
		// The fourth argument comes back as getFrom_or_to: "1" here reads as 1, the "0" rows read
		// as 0.
		dao.addChatMsg("7", "hi", "0", "1", "0");
		dao.addChatMsg("8", "not for 7", "0", "0", "");
		dao.addChatMsg("7", "it's me", "0", "0", "");

		// The row for partner "8" is left out and the two rows for "7" come back in the order they
		// were added.
		List<Object> history = dao.findAllMsgListByuid("7");
		assertEquals(2, history.size());
		PrivateNoteEntity first = (PrivateNoteEntity) history.get(0);
		PrivateNoteEntity second = (PrivateNoteEntity) history.get(1);
		assertEquals("hi", first.getContent());
		assertEquals(1, first.getFrom_or_to());
		assertEquals("it's me", second.getContent());
		assertEquals(0, second.getFrom_or_to());
		// The send time is stored formatted to the minute, four-digit year, then month, day, hour
		// and minute with no seconds.
		assertTrue(second.getSendtime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// the id is a value, not SQL
		assertEquals(0, dao.findAllMsgListByuid("7' or '1'='1").size());
	}

	@Test
	public void deletingOnePartnerKeepsTheOthers() {
		dao.addChatMsg("7", "a", "0", "1", "0");
		dao.addChatMsg("7", "b", "0", "0", "");
		dao.addChatMsg("8", "c", "0", "0", "");

		// deleteFriendMsg returns the count of rows it removed, here both letters for "7" and none
		// for "8".
		assertEquals(2, dao.deleteFriendMsg("7"));
		assertEquals(0, dao.findAllMsgListByuid("7").size());
		assertEquals(1, dao.findAllMsgListByuid("8").size());
		// deleteAllFriendMsg removes every partner's rows, including the "8" row the single delete
		// kept.
		dao.deleteAllFriendMsg();
		assertEquals(0, dao.findAllMsgListByuid("8").size());
	}
}

/*
 * Drives the chat screens under Robolectric against the Store and EMClient prepared by
 * MessageJobsTest.setUp, reusing its static store, users and helpers. setUp adds a third user,
 * records two accepted friendships for a, creates a mate owned by a through MateApi.add and puts b
 * into that mate's chat group. The tests then send and read messages by typing into et_chat and
 * clicking send, and check the rows shown, EMClient's stored conversations and groups, and the
 * notification manager. Several tests switch the signed-in user with MessageJobsTest.signIn, so
 * what a screen shows depends on who signed in last.
 */
package com.dordelor.travelnotes.view.message;

import static com.dordelor.travelnotes.view.message.MessageJobsTest.a;
import static com.dordelor.travelnotes.view.message.MessageJobsTest.b;
import static com.dordelor.travelnotes.view.message.MessageJobsTest.next;
import static com.dordelor.travelnotes.view.message.MessageJobsTest.open;
import static com.dordelor.travelnotes.view.message.MessageJobsTest.s;
import static com.dordelor.travelnotes.view.message.MessageJobsTest.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.HuanXing.GroupUserActivity;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.message.activity.GroupAddUserActivity;
import com.dordelor.travelnotes.view.message.activity.GroupChatDetailActivity;
import com.dordelor.travelnotes.view.message.activity.GroupDelUserActivity;
import com.dordelor.travelnotes.view.message.activity.SingleChatDetailActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Friend;
import backend.Jieban;
import backend.MateApi;
import backend.Store;

/**
 * Chat through the chat stand-in: a friend's chat from the friends list, a mate's group
 * chat, adding, removing, muting and dissolving a group, and the new-message notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Third user, created in setUp and befriended by a, so a has two friends and the group-add
     * screen has a second candidate.
     */
    private Store.User c;
    /**
     * Chat group id read from the result of MateApi.add; the group tests open chats and details
     * with it.
     */
    private String group;
    /**
     * Kept so the dissolve test can check that its huanXinGroupId is cleared afterwards.
     */
    private Jieban mate;

    @Before
    public void setUp() throws Exception {
        // Fills MessageJobsTest's static s, a and b and signs a in; every line below reads those
        // statics, so this call must come first.
        new MessageJobsTest().setUp();
        c = MessageJobsTest.user("丙", "13900000003");
        friends(a, b);
        friends(a, c);
        // a mate of A that B joined, with its chat group
        mate = new Jieban();
        mate.userId = Integer.parseInt(a.userId);
        mate.title = "周末自驾";
        group = MateApi.add(s, mate).huanXinGroupId;
        // With b added, the group holds a and b, which is why the owner test starts with 2 member
        // cells.
        EMClient.getInstance().groupManager().addUsersToGroup(group, new String[]{b.userId});
    }

    private static void friends(Store.User x, Store.User y) {
        MessageJobsTest.request(x, y, "");
        // request appends a PENDING row at the end of s.friends, so the last element is the one
        // just added; setting FRIENDS skips the accept screen.
        s.friends.get(s.friends.size() - 1).status = Friend.FRIENDS;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        // The click reads whatever et_chat holds; a text of spaces only adds no row, as the first
        // test checks.
        chat.findViewById(R.id.bt_chat_send).performClick();
    }

    private static int shown(Activity chat) {
        // Counts every adapter item, with no header or footer to subtract, unlike
        // MessageJobsTest.rows.
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    private static String row(Activity chat, int i) {
        // Chat adapter items are plain strings such as "甲: 在吗", sender name then text.
        return (String) ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getItem(i);
    }

    @Test
    public void chatWithAFriendFromTheFriendsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_message).performClick();
        // Idling the main looper runs what the tab click posted, so the friends tab views exist
        // before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_message_friends).performClick();
        final ListView friends = (ListView) ((ViewGroup) main.findViewById(R.id.isl_message_friends)).getChildAt(0);
        // Three entries: the index entry and both friends; position 2 then opens the chat with b.
        TestBackend.idleUntil(() -> friends.getAdapter().getCount() == 3);
        friends.performItemClick(null, 2, 0); // "#", 丙, 乙
        // next checks that the started intent targets ChatActivity, and open builds that activity
        // from the same intent.
        Activity chat = open(ChatActivity.class, next(main, ChatActivity.class));
        assertEquals(b.userId, chat.getIntent().getStringExtra("userId"));
        // Counts are taken relative to before because the chat may already show rows when it
        // opens.
        int before = shown(chat);
        send(chat, "你好");
        send(chat, "在吗");
        send(chat, "  ");
        // Three sends but two new rows: the blank message is dropped.
        assertEquals(before + 2, shown(chat));
        assertEquals("甲: 在吗", row(chat, before + 1));
        // The same count in EMClient's conversation shows the messages were stored, not only
        // drawn.
        assertEquals(before + 2, EMClient.getInstance().chatManager().getConversation(b.userId).getAllMsgCount());

        ((ListView) chat.findViewById(R.id.lv_chat)).getOnItemLongClickListener().onItemLongClick(null, null, before + 1, 0);
        tapDialog("删除");
        assertEquals(before + 1, shown(chat));
        ((MyTitle) chat.findViewById(R.id.myTitle)).getRightBtn().performClick();
        assertEquals(b.userId, next(chat, SingleChatDetailActivity.class).getStringExtra("userId"));
    }

    private static String rowText(ViewGroup chats, int i, int id) {
        TextView text = (TextView) chats.getChildAt(i).findViewById(id);
        // A hidden field counts as "", so a row with no unread badge reads like "甲|在吗|;".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** Each chat on the Message tab: name, last message, unread count. */
    private static String chats(ViewGroup chats) {
        // Builds "title|content|badge;" for each row in display order, e.g. "周末自驾|周末出发|1;" for the
        // group with one unread message.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < chats.getChildCount(); i++) {
            all.append(rowText(chats, i, R.id.tv_item_title)).append("|").append(rowText(chats, i, R.id.tv_item_content))
                    .append("|").append(rowText(chats, i, R.id.tv_item_red)).append(";");
        }
        return all.toString();
    }

    @Test
    public void sentMessagesReachTheOtherSideOnItsMessageTab() throws Exception {
        Activity chat = open(ChatActivity.class, new Intent().putExtra("userId", b.userId));
        send(chat, "你好");
        send(chat, "在吗");
        // chatType 2 with the group id passed as userId opens a group chat, so b receives two
        // direct messages and one group message.
        send(open(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("userId", group)), "周末出发");

        MessageJobsTest.signIn(b);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_main_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_message_conversations);
        // Seen as b: the group conversation lists first with 1 unread, then a's chat with 2
        // unread.
        TestBackend.idleUntil(() -> chats(rows).equals("周末自驾|周末出发|1;甲|在吗|2;"));

        ActivityController<SingleChatDetailActivity> detail = Robolectric.buildActivity(SingleChatDetailActivity.class,
                new Intent(main, SingleChatDetailActivity.class).putExtra("userId", a.userId)).setup();
        // zhiding on a's chat detail, then a pause and resume of main, which reloads the rows,
        // moves a's chat to the top, as the next assertion shows.
        detail.get().findViewById(R.id.zhiding).performClick();
        detail.pause().stop().destroy();
        controller.pause().resume();
        assertEquals("甲|在吗|2;周末自驾|周末出发|1;", chats(rows));

        // Opening a conversation and then resuming main clears its badge: both third fields become
        // empty below.
        rows.getChildAt(0).performClick();
        Activity read = open(ChatActivity.class, next(main, ChatActivity.class));
        assertEquals("甲: 你好", row(read, 0));
        assertEquals("甲: 在吗", row(read, 1));
        rows.getChildAt(1).performClick();
        assertEquals("甲: 周末出发", row(open(ChatActivity.class, next(main, ChatActivity.class)), 0));
        controller.pause().resume();
        assertEquals("甲|在吗|;周末自驾|周末出发|;", chats(rows));

        // a message arriving while the tab shows
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(a.userId);
        m.addBody(new EMTextMessageBody("出发了"));
        // A received message from a while the tab shows; after idling, a's row takes the new text
        // and an unread count of 1 and stays first.
        EMClient.getInstance().chatManager().deliverMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("甲|出发了|1;周末自驾|周末出发|;", chats(rows));
    }

    @Test
    public void memberChatsInTheMatesGroup() throws Exception {
        // Signed in as b, a plain member, so the row reads "乙: 大家好".
        MessageJobsTest.signIn(b);
        Activity chat = open(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("userId", group));
        int before = shown(chat);
        send(chat, "大家好");
        assertEquals("乙: 大家好", row(chat, before));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(group).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());

        // "@" picks a member of the group
        ((EditText) chat.findViewById(R.id.et_chat)).setText("@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity members = open(GroupUserActivity.class, pick);
        final ListView list = (ListView) members.findViewById(R.id.list);
        // Two members, a and b; position 0 is a, whose name ends up in the input.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // receiveResult hands the picker's result intent to the chat's onActivityResult.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        final EditText input = (EditText) chat.findViewById(R.id.et_chat);
        TestBackend.idleUntil(() -> input.getText().toString().equals("@甲 "));
    }

    private static GridView grid(Activity detail) {
        return (GridView) detail.findViewById(R.id.group_grid);
    }

    private static void tapCell(GridView grid, int position) {
        // A fresh cell from getView carries the click listener on iv_head, so clicking it does not
        // require the grid to lay out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_head).performClick();
    }

    @Test
    public void ownerAddsAndRemovesMembersMutesAndDissolves() throws Exception {
        ActivityController<GroupChatDetailActivity> controller = Robolectric.buildActivity(GroupChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatDetailActivity.class).putExtra("groupId", group)).setup();
        final GroupChatDetailActivity detail = controller.get();
        TestBackend.idleUntil(() -> grid(detail).getAdapter() != null);
        // Member cells plus two more: with 2 members cell 2 opens the add screen, and later, with
        // 3 members, cell 4 opens the delete screen.
        assertEquals(2 + 2, grid(detail).getCount());

        tapCell(grid(detail), 2);
        GroupAddUserActivity add = open(GroupAddUserActivity.class, next(detail, GroupAddUserActivity.class));
        final ListView candidates = (ListView) ((ViewGroup) add.findViewById(R.id.isl_listview)).getChildAt(0);
        // Two candidate rows; ticking row 1 adds the user that remains with a once b is removed
        // below.
        TestBackend.idleUntil(() -> candidates.getAdapter().getCount() == 2);
        candidates.getAdapter().getView(1, null, candidates).findViewById(R.id.iv_cb).performClick();
        ((MyTitle) add.findViewById(R.id.myTitle)).getRightBtn().performClick();
        TestBackend.idleUntil(add::isFinishing);
        // Pause and resume make the detail screen reload its members, here growing to 3 + 2 cells.
        controller.pause().resume();
        TestBackend.idleUntil(() -> grid(detail).getCount() == 3 + 2);

        tapCell(grid(detail), 4);
        GroupDelUserActivity del = open(GroupDelUserActivity.class, next(detail, GroupDelUserActivity.class));
        ListView users = (ListView) del.findViewById(R.id.lv_user);
        users.getAdapter().getView(1, null, users).findViewById(R.id.iv_cb).performClick();
        ((MyTitle) del.findViewById(R.id.myTitle)).getRightBtn().performClick();
        tapDialog("确定");
        TestBackend.idleUntil(del::isFinishing);
        controller.pause().resume();
        TestBackend.idleUntil(() -> grid(detail).getCount() == 2 + 2);
        // After removing row 1 of the delete list, the group holds a then c.
        assertEquals(java.util.Arrays.asList(a.userId, c.userId), EMClient.getInstance().groupManager().getGroup(group).getMembers());

        detail.findViewById(R.id.group_xiaoxi).performClick();
        detail.findViewById(R.id.bt_chat_exit).performClick();
        tapDialog("确定");
        // Confirming makes the detail screen finish after the group is dissolved.
        TestBackend.idleUntil(detail::isFinishing);
        assertEquals("解散群组成功", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // After destroy, the group conversation's ext field reads "true", EMClient no longer knows
        // the group and the mate has lost its group id.
        assertEquals("true", EMClient.getInstance().chatManager().getConversation(group).getExtField());
        assertTrue(EMClient.getInstance().groupManager().getGroup(group) == null);
        assertTrue(mate.huanXinGroupId == null);
    }

    private static void arrive(String text) {
        // Builds a text message from b to a, delivers it to EMClient and idles the main looper so
        // listeners run.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(b.userId);
        m.setTo(a.userId);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliverMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newMessageRaisesANotificationUnlessSwitchedOff() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        arrive("在吗");
        // With no screen of the app showing, the message raises a notification whose text is "乙:
        // 在吗".
        TestBackend.idleUntil(() -> "乙: 在吗".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText()));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity leaves the notification manager empty.
        assertEquals(0, shadowOf(nm).size());
        // MDModel is a shared instance, so the finally block switches notifications back on for
        // later tests.
        MDModel.getInstance().setSettingMsgNotification(false);
        try {
            arrive("在吗?");
            assertEquals(0, shadowOf(nm).size());
        } finally {
            MDModel.getInstance().setSettingMsgNotification(true);
        }
        // The second message is still stored even though no notification was raised.
        assertFalse(EMClient.getInstance().chatManager().getConversation(b.userId).getAllMessages().isEmpty());
    }
}

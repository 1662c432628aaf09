/*
 * Drives the doctor app under Robolectric through its message paths: chat messages handed to
 * RongIM, JPush broadcasts sent to the app's own package, the WeChat refresh broadcast, and the
 * screens that host RongIM's list and conversation fragments. Each test triggers an event, drains
 * the main looper so receivers and posted work run, and then checks which activity started, what
 * extras it got, or what the tabs, cache and stored tables show. The push helper carries the JSON
 * extra, and icons reads back which drawable resource each tab's message icon was created from.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.NewPatientActivity;
import com.obdavia.doctor.acitvity.ReEvaluationActivity;
import com.obdavia.doctor.fragment.FindFragment;
import com.obdavia.doctor.fragment.HomeFragment;
import com.obdavia.doctor.fragment.MyCenterFragment;
import com.obdavia.doctor.greendao.manager.SysNoticeManager;
import com.obdavia.doctor.im.ConversationActivity;
import com.obdavia.doctor.im.ConversationListActivity;
import com.obdavia.doctor.im.SubConversationListActivtiy;
import com.obdavia.doctor.msg.AlertMsgActivity;
import com.obdavia.doctor.msg.SysMsgDetailActivity;
import com.obdavia.doctor.msg.SysMsgFragment;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imlib.model.Message;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 13: messages (chat list, system notices), the RongIM host screens, WeChat registration and JPush pushes. */
public class MessageJobsTest extends AppTestBase {

    /** Delivers a JPush broadcast with extras {"type": type, ...} to the manifest's receiver. */
    private static void push(String action, String extra) {
        // Setting the package makes the broadcast explicit to this app, so the receiver declared
        // in its manifest can get it; the extra carries the JSON text passed in.
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Broadcasts are delivered through the main looper, so idling it runs the receiver and
        // whatever it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message icons of the Home, Find and My tabs. */
    private static List<Integer> icons(MainActivity main) {
        // The three fragments are looked up among those the activity hosts and must already have
        // views, so MainActivity has to be set up before this is called.
        View home = hosted(main, HomeFragment.class).getView(), my = hosted(main, MyCenterFragment.class).getView();
        // Home and My show the icon as a view background but Find as an ImageView drawable, so the
        // resource id is read from different places; the list order is Home, Find, My.
        return Arrays.asList(shadowOf(home.findViewById(R.id.tb_iv_right_icon).getBackground()).getCreatedFromResId(),
                shadowOf(((ImageView) hosted(main, FindFragment.class).getView().findViewById(R.id.msgBtn)).getDrawable()).getCreatedFromResId(),
                shadowOf(my.findViewById(R.id.tb_iv_right_icon).getBackground()).getCreatedFromResId());
    }

    // a chat message turns the icons red; opening the chat list reads it, and one arriving there stays read
    @Test
    public void chatMessageTurnsTheIconsRedAndTheChatListClearsThem() {
        // setup() runs create, start and resume, so the tab fragments and their views exist before
        // the message arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn(DOCTOR)).setup();
        // An empty Message is enough here: only the arrival of a chat message is under test, not
        // its content.
        RongIM.receiveMessage(new Message());
        shadowOf(Looper.getMainLooper()).idle();
        // All three tab icons must switch to the red alert drawable, not only the icon of the
        // visible tab.
        assertEquals(Collections.nCopies(3, R.drawable.icon_alert_red), icons(main.get()));
        click(main.get(), R.id.tab_my);
        hosted(main.get(), MyCenterFragment.class).getView().findViewById(R.id.tb_rl_right).performClick();
        // Pausing and stopping main after the tap mimics it going behind the message screen it
        // opened.
        main.pause().stop();
        AlertMsgActivity alert = next(AlertMsgActivity.class);
        // Page 0 of the pager is the chat list, which the next check confirms by finding its
        // fragment shown.
        assertEquals(0, ((ViewPager) alert.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(hosted(alert, ConversationListFragment.class).getView().isShown());
        // A key other than back must leave the screen open; only back is expected to close it
        // below.
        alert.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(alert.isFinishing());
        // This message arrives while the chat list is open, so it must count as read and not turn
        // the icons red again.
        RongIM.receiveMessage(new Message());
        alert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Bringing main back to resume lets the tabs show the unread state afresh; the plain
        // message drawable on all three means both messages count as read.
        main.start().resume();
        assertEquals(Collections.nCopies(3, R.drawable.message), icons(main.get()));
        main.pause().stop().destroy();
    }

    /**
     * A tapped push of type 1000 opens the message screen on page 1, the system notice list; the
     * notices load later, so the test polls until both rows are there.
     */
    @Test
    public void tappedSystemPushOpensNoticesThenOneNotice() throws Exception {
        signIn(DOCTOR);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1000}");
        final AlertMsgActivity alert = next(AlertMsgActivity.class);
        assertEquals(1, ((ViewPager) alert.findViewById(R.id.vp)).getCurrentItem());
        final RecyclerView rv = list(hosted(alert, SysMsgFragment.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 2;
            }
        });
        // The same two notices must also be in the local notice table read through
        // SysNoticeManager.
        assertEquals(2, new SysNoticeManager().loadAll().size());
        // Idling lets the list lay out, so the row at position 1 has a view holder to press.
        shadowOf(Looper.getMainLooper()).idle();
        longPress(rv.findViewHolderForAdapterPosition(1).itemView);
        // A long press on a notice must not open its detail screen.
        assertNull(shadowOf(alert).getNextStartedActivity());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(alert).getNextStartedActivity();
        // The row at position 1 carries type 2 and notice id 2 under the BUNDEL_ keys, which the
        // detail screen is then started with.
        assertEquals(2, detail.getIntExtra("BUNDEL_TYPE", 0));
        assertEquals(2, detail.getIntExtra("BUNDEL_NOTICE_ID", 0));
        final SysMsgDetailActivity d = start(SysMsgDetailActivity.class, detail);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title is filled only once the notice is fetched, so the test waits on it
                // before checking content and time.
                return "服务协议更新".equals(text(d, R.id.tb_title));
            }
        });
        assertEquals("在线咨询服务协议已更新，请查阅。", text(d, R.id.tv_content));
        assertEquals("2024-06-01 14:00", text(d, R.id.tv_time));
        // Opening the notice must set isRead to 1 on its row in the notices table.
        assertEquals(1, record("notices", "noticeId", "2").getInt("isRead"));
    }

    /**
     * Notice 3 is asked for by a signed-in doctor it does not belong to; the screen must answer
     * with a not-found toast instead of the notice.
     */
    @Test
    public void noticeOfAnotherDoctorIsRefused() {
        signIn(DOCTOR);
        Intent intent = new Intent().putExtra("BUNDEL_TYPE", 2).putExtra("BUNDEL_NOTICE_ID", 3);
        Robolectric.buildActivity(SysMsgDetailActivity.class, intent).setup();
        waitForToast("该消息不存在");
    }

    @Test
    public void privateChatOpensTheConversationScreen() {
        // No sign-in is needed: starting a private chat must open the conversation screen titled
        // with the given name and hosting RongIM's fragment.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "d1002", "李静");
        ConversationActivity chat = next(ConversationActivity.class);
        assertEquals("李静", text(chat, R.id.tb_title));
        assertNotNull(hosted(chat, ConversationFragment.class));
    }

    @Test
    public void rongListScreensHostTheLists() {
        assertNotNull(hosted(Robolectric.buildActivity(ConversationListActivity.class).setup().get(), ConversationListFragment.class));
        assertNotNull(hosted(Robolectric.buildActivity(SubConversationListActivtiy.class).setup().get(), SubConversationListFragment.class));
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheAppId() {
        // The static id is cleared first, so the assertion can pass only if the broadcast's
        // receiver registers it again.
        WXAPIFactory.registeredAppId = null;
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        RuntimeEnvironment.getApplication().sendBroadcast(refresh.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
    }

    /**
     * Each of the three types, received in turn by an uncertified doctor on the My tab, must
     * change both the certification label and the status in the cached LoginBean: 1000 gives 1,
     * 1001 gives 2, 1002 gives 3.
     */
    @Test
    public void certificationPushesUpdateTheCachedStatusAndMyTab() {
        MainActivity main = start(MainActivity.class, signIn(UNCERTIFIED));
        click(main, R.id.tab_my);
        TextView label = (TextView) main.findViewById(R.id.tv_certification);
        AcacheManager cache = AcacheManager.getInstance(main);
        String[][] pushes = {{"1000", "未认证", "1"}, {"1001", "已认证", "2"}, {"1002", "已拒绝", "3"}};
        // The pushes run one after another on one screen, so each step also shows that a later
        // type overwrites the label and status the previous one set.
        for (String[] p : pushes) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":" + p[0] + "}");
            assertEquals(p[1], label.getText().toString());
            assertEquals(p[2], cache.<LoginBean>getModel(LoginBean.class).getStatus());
        }
    }

    /**
     * Each opened push type starts its own screen: 1002 the message screen with SYSTEM_MSG 291,
     * 3000 new patients, 5000 re-evaluation with the json field as order number, and 4000 none.
     */
    @Test
    public void tappedPushOpensTheScreenItsTypeNames() {
        signIn(DOCTOR);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1002}");
        assertEquals(291, waitForStarted(AlertMsgActivity.class).getIntExtra("SYSTEM_MSG", 0));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":3000}");
        // Starting an activity from a broadcast rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK; the equality also rules out any flag beyond these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, waitForStarted(NewPatientActivity.class).getFlags());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":5000,\"json\":\"O20240601\"}");
        assertEquals("O20240601", waitForStarted(ReEvaluationActivity.class).getStringExtra("orderNumber"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":4000}");
        // Type 4000 must start no activity, so nothing is left in the queue of started activities
        // after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Presents a two-page message screen: page 0 holds a chat list fragment and page 1 the system
 * message fragment. A ViewPager and a two-sided SwitchButton are kept in step both ways. Swiping
 * reports the page to the button, and tapping a side moves the pager. Two application-wide flags
 * are set on open, and alertMsgShowing is cleared when the user leaves by the back area or the
 * back key.
 */
package com.obdavia.doctor.msg;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.SwitchButton;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class AlertMsgActivity extends AppActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SwitchButton.OnSwitchButtonListener
{
    private LinearLayout backLayout;

    // 系统消息
    private SysMsgFragment sysMsgFragment;

    /**
     * Order matters: position 0 is the conversation list and position 1 the system messages,
     * matching the switch sides and the page index used by the launch extra.
     */
    private List<Fragment> fragments;

    private ViewPager viewPager;

    private SwitchButton switchButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // alertMsgShowing stays true until one of the two exit paths clears it, while hasNewAlert
        // is cleared as soon as this screen opens.
        MyApplication.alertMsgShowing = true;
        MyApplication.hasNewAlert = false;
        setContentView(R.layout.activity_alert_msg);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        switchButton = (SwitchButton) findViewById(R.id.sb);
        backLayout.setOnClickListener(this);
        switchButton.setOnSwitchButtonListener(this);
        // The pager must exist before setCurrentItem below, so initViewPager runs first.
        initViewPager();
        // A SYSTEM_MSG extra of 291 opens straight on page 1; a missing extra reads as 0 and
        // leaves the pager on page 0.
        if (getIntent().getIntExtra("SYSTEM_MSG", 0) == 291)
        {
            viewPager.setCurrentItem(1);
        }
    }

    private void initViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<>();
        // 对话
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        // The fragment takes its settings from this URI, built from the app's package name plus
        // one parameter per conversation type, each set to false.
        Uri uri = Uri.parse("rong://" + AlertMsgActivity.this.getApplicationInfo().packageName).buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
            .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")// 公众号
            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")// 系统
            .build();
        conversationListFragment.setUri(uri);
        fragments.add(conversationListFragment);
        // 系统消息
        sysMsgFragment = new SysMsgFragment();
        fragments.add(sysMsgFragment);
        // getItem returns the prebuilt instances from the list, and getCount ties the page count
        // to the list size, two here.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return fragments.get(position);
            }
            
            @Override
            public int getCount()
            {
                return fragments.size();
            }
        });
        // This listener only feeds onPageSelected; the two scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        // Only the back area is handled; it clears alertMsgShowing before closing, the same as the
        // back-key path.
        switch (view.getId())
        {
            case R.id.ll_back:
                MyApplication.alertMsgShowing = false;
                finishLayout();
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
        
    }
    
    @Override
    public void onPageSelected(int i)
    {
        // Keeps the switch on the side that matches the page the user swiped to.
        switchButton.setCurrentItem(i);
    }
    
    @Override
    public void onPageScrollStateChanged(int i)
    {
        
    }
    
    @Override
    public void onLeftSelected()
    {
        // The left side maps to page 0, the conversation list.
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void onRightSelected()
    {
        // The right side maps to page 1, the system messages.
        viewPager.setCurrentItem(1);
    }
    

	/**
	 * Handles the hardware back key like the back area, so alertMsgShowing is cleared on either
	 * way out.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.alertMsgShowing = false;
			// Only back closes the screen and is consumed; other keys keep their usual action.
			finishLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

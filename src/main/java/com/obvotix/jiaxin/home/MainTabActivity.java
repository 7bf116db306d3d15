/*
 * Builds a tabbed home screen: a TGTabView row of tabs and a TabViewPager with one framework
 * fragment per tab, set up from the TabModel array that a subclass returns from onInitTabs.
 * setTabs makes each tab's view from its model, keeps the icon, name and badge views in that
 * model, and gives the models' fragments to a TabPagerAdapter, so tab index, page index and model
 * index always match. A tab tap goes through onTabChanged, which highlights the tab, jumps the
 * pager there and reloads the fragment. A swipe goes through onPageSelected, which moves the tab
 * view. Badges, highlighting and result forwarding all work through the shared tabModels array, so
 * setTabs must run before any of them.
 */
package com.obvotix.jiaxin.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.widget.tab.TGTabView;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.home.fragment.MainBaseFragment;

/**
 * 主页Tab框架：底部一排Tab（TGTabView），上面的ViewPager中每个Tab一个Fragment。
 * Subclasses give the tabs in onInitTabs. Choosing a tab shows its page and loads its data again.
 */
public abstract class MainTabActivity extends BaseActivity implements TGTabView.OnTabChangeListener,
        ViewPager.OnPageChangeListener {

    /**
     * Holds the current tab index; getCurrentTab and onPageSelected read it from here, not from
     * the pager.
     */
    private TGTabView tabView;
    private TabViewPager viewPager;
    private View centerTab;
    private View guideLayout;
    /**
     * Null until setTabs runs; hideWaitDialog and onActivityResult check for null because they can
     * be called before that.
     */
    private TabModel[] tabModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        tabView = findViewById(R.id.main_tab_view);
        viewPager = findViewById(R.id.main_view_pager);
        centerTab = findViewById(R.id.main_center_tab);
        guideLayout = findViewById(R.id.main_guide_layout);
        tabView.setOnTabChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Comes last because setTabs uses tabView and viewPager, which must already be found and
        // have their listeners.
        setTabs(onInitTabs());
    }

    protected abstract TabModel[] onInitTabs();

    /**
     * Replaces all tabs, and each model gets new views; with four tabs the pager keeps three pages
     * on each side, so all four fragments stay attached.
     */
    public void setTabs(TabModel[] tabModels) {
        this.tabModels = tabModels;
        tabView.removeAllViews();
        Fragment[] fragments = new Fragment[tabModels.length];
        for (int i = 0; i < tabModels.length; i++) {
            tabView.addTab(createTabView(tabModels[i]));
            fragments[i] = tabModels[i].getFragment();
        }
        // every page stays alive, so no fragment is destroyed while switching tabs
        viewPager.setOffscreenPageLimit(Math.max(1, tabModels.length - 1));
        // The adapter takes the fragments as they are bound now; binding a different fragment to a
        // model later does not change its page.
        viewPager.setAdapter(new TabPagerAdapter(getFragmentManager(), fragments));
        // Newly made tab views have no icon image until this first highlight gives every tab its
        // default or highlighted look.
        highlightTab(tabView.getCurrentTab());
    }

    /**
     * Builds the tab as a FrameLayout: a centred vertical column with the icon above the name, and
     * a badge laid over it; the three views are stored in the model for highlightTab and
     * showBadge.
     */
    private View createTabView(TabModel model) {
        FrameLayout tab = new FrameLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        model.iconView = new ImageView(this);
        // The icon size is taken directly in pixels from the model.
        content.addView(model.iconView, new LinearLayout.LayoutParams(model.imageWidth, model.imageHeight));
        model.nameView = new TextView(this);
        model.nameView.setText(model.tabName);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gap between the icon and the name, in pixels.
        nameParams.topMargin = model.imageMarginText;
        content.addView(model.nameView, nameParams);
        tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // the badge sits at the icon's top right corner
        model.badgeView = new TextView(this);
        model.badgeView.setBackgroundResource(model.badgeBackgroundResId);
        model.badgeView.setTextColor(model.badgeTextColor);
        model.badgeView.setTextSize(model.badgeTextSize);
        model.badgeView.setGravity(Gravity.CENTER);
        // Hidden until showBadge is called for this tab.
        model.badgeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The badge is first centred, then moved right by the whole icon width; with a 40 px icon
        // its left edge lands 40 px right of where a centred badge would start.
        badgeParams.leftMargin = model.imageWidth;
        tab.addView(model.badgeView, badgeParams);
        return tab;
    }

    /**
     * Gives the tab at index current its highlight image, colour and size, and every other tab its
     * defaults; an index outside the array leaves all tabs in default style.
     */
    private void highlightTab(int current) {
        for (int i = 0; i < tabModels.length; i++) {
            TabModel model = tabModels[i];
            boolean highlight = i == current;
            model.iconView.setImageResource(highlight ? model.highlightRes : model.defaultRes);
            model.nameView.setTextColor(highlight ? model.highlightTextColor : model.defaultTextColor);
            // setTextSize(float) takes sp, matching the TabModel size setters.
            model.nameView.setTextSize(highlight ? model.highlightTextSize : model.defaultTextSize);
        }
    }

    @Override
    public void onTabChanged(TGTabView tabView, int from, int to) {
        highlightTab(to);
        // Passing false switches pages without a scroll animation, so the pages in between are not
        // scrolled through.
        viewPager.setCurrentItem(to, false);
        loadTabData(to);
    }

    /**
     * Loads the tab's data again once its fragment has a view (before that, the fragment loads
     * when its view is made).
     */
    private void loadTabData(int index) {
        Fragment fragment = tabModels[index].getFragment();
        // Fragments that are not MainBaseFragment are never reloaded here, and one without a view
        // yet is skipped.
        if (fragment instanceof MainBaseFragment && fragment.getView() != null) {
            ((MainBaseFragment) fragment).loadData();
        }
    }

    /**
     * The wait after a device command is over: the current tab loads again and shows the
     * device's new state.
     */
    @Override
    public void hideWaitDialog() {
        // The dialog closes first, then the reload starts.
        super.hideWaitDialog();
        // Skips the reload before the tabs exist or while the activity is closing.
        if (tabModels != null && !isFinishing()) {
            loadTabData(getCurrentTab());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe only moves the tab view when the landed page differs from its current tab; equal
        // indices do nothing.
        if (tabView.getCurrentTab() != position) {
            tabView.setSelection(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public TGTabView getTabView() {
        return tabView;
    }

    public TabModel[] getTabModels() {
        return tabModels;
    }

    public int getCurrentTab() {
        return tabView.getCurrentTab();
    }

    public void setCurrentTab(int currentTab) {
        // Selects through the tab view, not the pager.
        tabView.setSelection(currentTab);
    }

    /**
     * index must be a tab of the last setTabs call; the text replaces any earlier badge text.
     */
    public void showBadge(int index, String text) {
        tabModels[index].badgeView.setText(text);
        tabModels[index].badgeView.setVisibility(View.VISIBLE);
    }

    public void hideBadge(int index) {
        tabModels[index].badgeView.setVisibility(View.GONE);
    }

    public void setCenterTabVisible(boolean visible) {
        centerTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterTabClick(View.OnClickListener listener) {
        centerTab.setOnClickListener(listener);
    }

    public boolean isShowGuideLayout() {
        return guideLayout.getVisibility() == View.VISIBLE;
    }

    public void hideGuideLayout() {
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Only touch swipes are affected; tab taps still change pages through setCurrentItem.
     */
    public void setPageCanScroll(boolean canScroll) {
        viewPager.canScroll = canScroll;
    }

    /**
     * A screen that a tab started through the host (getActivity().startActivityForResult) answers
     * to the tab that is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tabModels != null) {
            // Only the fragment of the tab showing now receives the result, whichever tab started
            // the request.
            tabModels[getCurrentTab()].getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // subclasses register on the bus in onCreate
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * One tab: its name, icons, text sizes and colours, badge style, and the fragment it shows.
     */
    public static class TabModel {
        private String tabName;
        private int defaultRes;
        private int highlightRes;
        private int defaultTextColor;
        private int highlightTextColor;
        private float defaultTextSize;
        private float highlightTextSize;
        private int imageWidth;
        private int imageHeight;
        private int imageMarginText;
        private int badgeBackgroundResId;
        private int badgeTextColor;
        private float badgeTextSize;
        /**
         * The same instance is used by the pager adapter and by loadTabData, and it must be bound
         * before setTabs.
         */
        private Fragment fragment;
        /**
         * The three view fields are null until createTabView fills them, and each setTabs call
         * replaces them.
         */
        private ImageView iconView;
        private TextView nameView;
        private TextView badgeView;

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public void setDefaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
        }

        public void setHighlightRes(int highlightRes) {
            this.highlightRes = highlightRes;
        }

        public void setDefaultTextColor(int defaultTextColor) {
            this.defaultTextColor = defaultTextColor;
        }

        public void setHighlightTextColor(int highlightTextColor) {
            this.highlightTextColor = highlightTextColor;
        }

        /** in sp */
        public void setDefaultTextSize(float defaultTextSize) {
            this.defaultTextSize = defaultTextSize;
        }

        /** in sp */
        public void setHighlightTextSize(float highlightTextSize) {
            this.highlightTextSize = highlightTextSize;
        }

        /** in px, as are the height and the margin */
        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageMarginText(int imageMarginText) {
            this.imageMarginText = imageMarginText;
        }

        public void setBadgeBackgroundResId(int badgeBackgroundResId) {
            this.badgeBackgroundResId = badgeBackgroundResId;
        }

        public void setBadgeTextColor(int badgeTextColor) {
            this.badgeTextColor = badgeTextColor;
        }

        /** in sp */
        public void setBadgeTextSize(float badgeTextSize) {
            this.badgeTextSize = badgeTextSize;
        }

        /**
         * Takes effect only if it runs before setTabs copies the fragments into the adapter.
         */
        public void bindFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * Pages of the tab fragments (framework fragments), added to the pager once and kept.
     */
    static class TabPagerAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private final Fragment[] fragments;
        /**
         * One transaction collects all attach, add and detach calls of a pager update, and
         * finishUpdate commits it.
         */
        private FragmentTransaction transaction;

        TabPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = fragments[position];
            // A fragment that destroyItem detached is attached again and gets its view back; any
            // other fragment is added into the pager container.
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else {
                transaction.add(container.getId(), fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Detaching keeps the fragment and its state in the manager and only removes its view,
            // so instantiateItem can attach it again.
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // Commits at once, so fragment views exist when the pager calls isViewFromObject,
                // and a commit after state saving does not throw.
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page view to the fragment's root view; before the commit getView is null
            // and nothing matches.
            return ((Fragment) object).getView() == view;
        }
    }

    /**
     * The tab pager; swiping between pages can be switched off.
     */
    public static class TabViewPager extends ViewPager {
        private boolean canScroll = true;

        public TabViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When canScroll is false, touches are neither intercepted nor handled, so swipes do
            // nothing; otherwise the ViewPager behaves as usual.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}

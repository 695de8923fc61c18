/*
 * Switches the home screen between four tab fragments. Each show*Tab method looks up its fragment
 * by a fixed tag, adds it on first use or shows it again afterwards, then marks the matching
 * bottom button selected. Fragments are hidden rather than removed, so each tab keeps its state,
 * and currentFragment records the visible one so the next switch knows what to hide. Upgrade
 * progress, completion and errors are passed on to an upgrade view that initUpgrade creates.
 */
package com.garvetor.qbank.viewdelegate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garvetor.qbank.R;
import com.garvetor.qbank.engine.upgrade.NotificationUpgradeView;
import com.garvetor.qbank.engine.upgrade.UpgradeView;
import com.garvetor.qbank.fragment.CardCenterFragment;
import com.garvetor.qbank.fragment.HomeFragment;
import com.garvetor.qbank.fragment.MineFragment;
import com.garvetor.qbank.fragment.ReferListFragment;
import com.garvetor.qbank.third.mvp.view.AppDelegate;

import java.io.File;

public class HomeViewDelegate extends AppDelegate {

    /**
     * The fragment last added or shown; it is null until the first tab switch, and in that case
     * nothing is hidden.
     */
    private Fragment currentFragment;
    /**
     * Stays null until initUpgrade runs, so updateProgress, installApk and onDownloadError must
     * not be called before it.
     */
    private UpgradeView upgradeController;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onViewCreated() {
        // Opens on the home tab, so the first transaction adds the home fragment with no earlier
        // fragment to hide.
        getActivity().setupWindow();
        showHomeTab();
    }

    public void initUpgrade() {
        upgradeController = new NotificationUpgradeView(getActivity());
    }

    public void updateProgress(long soFar, long total) {
        upgradeController.updateProgress(soFar, total);
    }

    public void installApk(File file) {
        upgradeController.onDownloaded(file);
    }

    public void onDownloadError() {
        upgradeController.onError();
    }

    public void showHomeTab() {
        // The tags "home", "card", "refer" and "mine" are the only link between a tab and its
        // fragment. A tag looked up here must match the one passed to replaceFragment below.
        Fragment home = getActivity().getSupportFragmentManager().findFragmentByTag("home");
        if (home == null) {
            home = HomeFragment.Companion.newInstance();
            replaceFragment(home, "home");
        } else {
            showFragment(home);
        }
        selectTab(findView(R.id.btn_home_btm_home));
    }

    public void showCardCenterTab() {
        Fragment cardCenter = getActivity().getSupportFragmentManager().findFragmentByTag("card");
        if (cardCenter == null) {
            cardCenter = CardCenterFragment.Companion.newInstance();
            replaceFragment(cardCenter, "card");
        } else {
            showFragment(cardCenter);
        }
        selectTab(findView(R.id.btn_home_btm_card_center));
    }

    public void showReferTab() {
        Fragment refer = getActivity().getSupportFragmentManager().findFragmentByTag("refer");
        if (refer == null) {
            refer = ReferListFragment.Companion.newInstance(false);
            replaceFragment(refer, "refer");
        } else {
            showFragment(refer);
        }
        selectTab(findView(R.id.btn_home_btm_refer));
    }

    public void showMineTab() {
        Fragment mine = getActivity().getSupportFragmentManager().findFragmentByTag("mine");
        if (mine == null) {
            mine = MineFragment.newInstance();
            replaceFragment(mine, "mine");
        } else {
            showFragment(mine);
        }
        selectTab(findView(R.id.btn_home_btm_mine));
    }

    public void setMineRedPoint(boolean visible) {
        findView(R.id.mine_redpoint).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whichever tab fragment was last added or shown, or null before any tab has been
     * opened.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    // Marks the given tab button as selected and clears the other tab buttons
    private void selectTab(View view) {
        view.setSelected(true);
        // Only the four tab button ids are handled; any other view is marked selected while the
        // tab buttons are left as they are.
        switch (view.getId()) {
            case R.id.btn_home_btm_home:
                findView(R.id.btn_home_btm_card_center).setSelected(false);
                findView(R.id.btn_home_btm_refer).setSelected(false);
                findView(R.id.btn_home_btm_mine).setSelected(false);
                break;

            case R.id.btn_home_btm_card_center:
                findView(R.id.btn_home_btm_home).setSelected(false);
                findView(R.id.btn_home_btm_refer).setSelected(false);
                findView(R.id.btn_home_btm_mine).setSelected(false);
                break;

            case R.id.btn_home_btm_refer:
                findView(R.id.btn_home_btm_home).setSelected(false);
                findView(R.id.btn_home_btm_card_center).setSelected(false);
                findView(R.id.btn_home_btm_mine).setSelected(false);
                break;

            case R.id.btn_home_btm_mine:
                findView(R.id.btn_home_btm_home).setSelected(false);
                findView(R.id.btn_home_btm_card_center).setSelected(false);
                findView(R.id.btn_home_btm_refer).setSelected(false);
                break;
        }
    }

    // Hides the current fragment and puts the new one into the content layout under the given tag
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Adds rather than replaces: fragments from earlier tabs stay in the manager, hidden,
        // which is what lets findFragmentByTag find them on the next switch.
        transaction.add(R.id.layout_content, fragment, tag);
        transaction.commit();
        // Set as soon as the commit is queued, so the next switch hides this fragment even if the
        // transaction has not run yet.
        currentFragment = fragment;
    }

    // Hides the current fragment and brings back an already added one
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The fragment must already have been added; show only makes it visible again.
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
    }
}

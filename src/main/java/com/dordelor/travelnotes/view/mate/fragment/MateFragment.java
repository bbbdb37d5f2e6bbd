/*
 * Shows a pull-to-refresh list of travel-mate posts and lets a logged-in user narrow it with a
 * filter popup and reorder it with a sort popup. Tag and radio clicks only write the filter fields
 * (mType, sex, age, the people-count range, ifDriver, sort). A confirm, a sort choice, a pull or a
 * retry then hands those fields to searchMate for the first page or to searchMateNext for the next
 * one. Both requests report to the single mSearchCallback, which uses isMore to either rebuild the
 * list or append to it. Tapping a row stores its index in position so onActivityResult can patch
 * that row's watch and comment counts.
 */
package com.dordelor.travelnotes.view.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.response.mate.SearchMate;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mate.SearchMateActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.publish.mate.PublishMate1Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MateFragment extends AbsBaseFragment {

    /**
     * These fields are set by MateFragment$$ViewInjector, which casts each view found by these ids
     * to the declared type.
     */
    @InjectView(R.id.mt_fragment_mate_title)
    MyTitle mMyTitle;
    @InjectView(R.id.ll_fragment_mate_filter)
    LinearLayout mLinear_filter;
    @InjectView(R.id.ll_fragment_mate_sort)
    LinearLayout mLinear_sort;
    @InjectView(R.id.rv_fragment_mate_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.tv_fragment_mate_filter)
    CheckBox mFilter;
    @InjectView(R.id.tv_fragment_mate_sort)
    CheckBox mSort;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    /**
     * Both popups are built once in init and reused. Each one's dismiss listener unchecks its
     * matching CheckBox.
     */
    private PopupWindow mPopFilter;
    private PopupWindow mPopSort;
    /**
     * A new instance replaces this on every first-page response. Later pages are appended to the
     * current one.
     */
    private ContentAdapter mAdapter;
    /**
     * Car filter, sent as "type". It is "0" for none, and "1" or "2" for the first or second car
     * tag.
     */
    private String mType = "0";
    /**
     * These filter values are sent as strings, and an empty string goes into the request map as
     * is. They are written only by the filter popup's tag listeners and its reset button.
     */
    private String sex = "";
    private String age = "";
    private String beginPeopleCount = "";
    private String endPeopleCount = "";
    private String ifDriver = "";
    /**
     * Sort order 0, 1 or 2 from the sort popup. searchMate drops the key only for -1, which this
     * class never passes.
     */
    private int sort = 0;
    /**
     * Never assigned in this class, so it stays empty. The pull and retry paths pass it, while
     * filter confirm and sort choices pass an empty string directly.
     */
    private String searchKey = "";
    /**
     * Tells the shared callback whether a response is a first page (false, so replace) or a
     * further page (true, so append). The pull listeners set it, and searchMate and searchMateNext
     * set it again just before each request.
     */
    private boolean isMore = false;
    private int isCertificated;
    /**
     * Rows shown so far. onActivityResult indexes into this list with position.
     */
    private List<JiebanWithCountNOwnerNPoints> mListData = new ArrayList<>();
    private MDBaseResponseCallBack<SearchMate> mSearchCallback;
    /**
     * Index of the last row whose content was tapped, or -1 before any tap. onActivityResult does
     * nothing while it is -1.
     */
    private int position = -1;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private static final int MATE_DETAIL = 0;

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_mate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // The callback is built before the first searchMate call because every request hands
        // mSearchCallback to MateRequestHelper.
        setTitle();
        // One callback serves first and further pages alike. The branch in onResponse reads isMore
        // as it stands when the response is handled, not as it was when the request was sent.
        mSearchCallback = new MDBaseResponseCallBack<SearchMate>() {
            @Override
            public void onError(Exception e) {
                // On failure the loading dialog is hidden and the error view with its retry
                // handler replaces the list. The pull indicator is also stopped so another pull
                // can start.
                baseActivity.dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
                updateErr(null);
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(SearchMate response) {
                try {
                    // The indicator is always stopped and the list shown first. For an empty first
                    // page, updateEmpty hides the list again right after.
                    mListView.onRefreshComplete();
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    baseActivity.dismissLoading();
                    if (!isMore) {
                        // A first page turns pull-up back on, since an earlier last page may have
                        // limited the mode to pull-from-start.
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mListData.clear();
                        // A fresh adapter is made and attached on every first page, and mListData
                        // is cleared and refilled before being handed to it.
                        mAdapter = new ContentAdapter(MateFragment.this.getContext(), R.layout.item_mate);
                        mListView.setAdapter(mAdapter);
                        mListData.addAll(response.getJiebanList());
                        mAdapter.setData(mListData);
                        updateEmpty(response.getJiebanList());
                    } else {
                        // Rows are appended only when hasMore is true. Otherwise pull-up is
                        // switched off by the pull-from-start mode and a toast says all data has
                        // been loaded.
                        if (response.isHasMore()) {
                            mListData.addAll(response.getJiebanList());
                            mAdapter.addMoreData(response.getJiebanList());
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort("已经加载了全部数据");
                        }
                    }
                } catch (Exception e) {
                    updateErr(null);
                    e.printStackTrace();
                }
            }
        };
        // With an empty user id no request is sent. The host activity's checkNeedLogin is called
        // and a toast asks the user to log in.
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            baseActivity.showLoading();
            mListView.setVisibility(View.VISIBLE);
            searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, sort, searchKey);
        } else {
            ((AbsBaseActivity) getActivity()).checkNeedLogin(userId);
            ToastUtils.showShort("请登录");
        }
        initPopFilter();
        initPopSort();
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // Both pull directions are enabled. Pulling down reloads the first page with the current
        // filters and searchKey, and pulling up asks for the next page with the same values.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isMore is set before the request so the callback takes the matching branch;
                // searchMate sets it again itself.
                isMore = false;
                mListView.setVisibility(View.VISIBLE);
                searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, sort, searchKey);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true makes the callback append the next page instead of rebuilding the list.
                isMore = true;
                mListView.setVisibility(View.VISIBLE);
                searchMateNext(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, sort, searchKey);
            }
        });
    }

    /**
     * Builds the filter popup once. It has five single-choice tag groups (car, category, sex, age,
     * people count), each writing one or two filter fields on tap, plus a reset button that clears
     * them and a confirm button that sends a first-page search. Nothing is requested until confirm
     * is pressed.
     */
    private void initPopFilter() {
        View popWindows = LayoutInflater.from(getContext()).inflate(R.layout.pop_mate_filter, null);
        // The popup is full width, as tall as its content, and focusable (last argument true).
        mPopFilter = new PopupWindow(popWindows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopFilter.setTouchable(true);
        mPopFilter.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that only do so when one is present.
        mPopFilter.setBackgroundDrawable(new BitmapDrawable());
        // The shaded area of the popup layout; its listener further down closes the popup.
        RelativeLayout mRlShadow = (RelativeLayout) popWindows.findViewById(R.id.rl_menu_shadow);
        //是否有车
        List<String> hasCars = new ArrayList<>();
        hasCars.add(getActivity().getString(R.string.hascar_true));
        hasCars.add(getActivity().getString(R.string.hascar_false));
        final TagFlowLayout tag_hasCars = (TagFlowLayout) popWindows.findViewById(R.id.tf_pop_mate_filter_cars);
        // With at most one tag selectable, a non-empty selected list after a tap is read as the
        // tapped tag being on, and an empty list as it being cleared. The other four groups use
        // the same rule.
        tag_hasCars.setMaxSelectCount(1);
        final TagAdapter tag_hasCarsAdapter = new TagAdapter<String>(hasCars) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_mate_fragment_filter, tag_hasCars, false);
                textView.setText(o);
                return textView;
            }
        };
        tag_hasCars.setAdapter(tag_hasCarsAdapter);
        tag_hasCars.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The first tag gives mType "1" and the second gives "2". Clearing either tag
                // returns mType to "0", its starting value.
                switch (position) {
                    case 0:
                        if (tag_hasCars.getSelectedList().size() != 0) {
                            mType = "1";
                        } else {
                            mType = "0";
                        }
                        break;
                    case 1:
                        if (tag_hasCars.getSelectedList().size() != 0) {
                            mType = "2";
                        } else {
                            mType = "0";
                        }
                        break;
                    default:
                        mType = "0";
                        break;
                }
                return false;
            }
        });
        //类别
        List<String> type = new ArrayList<>();
        type.add(getActivity().getString(R.string.category_driver));
        type.add(getActivity().getString(R.string.category_passenger));
        final TagFlowLayout tag_type = (TagFlowLayout) popWindows.findViewById(R.id.tf_pop_mate_filter_type);
        tag_type.setMaxSelectCount(1);
        final TagAdapter tag_typeAdapter = new TagAdapter<String>(type) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_mate_fragment_filter, tag_type, false);
                textView.setText(o);
                return textView;
            }
        };
        tag_type.setAdapter(tag_typeAdapter);
        tag_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 sets ifDriver to "1" and any other position sets "2". Clearing sets
                // it back to empty, which is also its starting value.
                switch (position) {
                    case 0:
                        if (tag_type.getSelectedList().size() != 0) {
                            ifDriver = "1";
                        } else {
                            ifDriver = "";
                        }
                        break;
                    default:
                        if (tag_type.getSelectedList().size() != 0) {
                            ifDriver = "2";
                        } else {
                            ifDriver = "";
                        }
                        break;
                }
                return false;
            }
        });
        //性别
        List<String> sex_list = new ArrayList<>();
        sex_list.add(getActivity().getString(R.string.dialog_change_sex_male));
        sex_list.add(getActivity().getString(R.string.dialog_change_sex_famale));
        final TagFlowLayout tag_sex = (TagFlowLayout) popWindows.findViewById(R.id.tf_pop_mate_filter_sex);
        tag_sex.setMaxSelectCount(1);
        final TagAdapter tag_sexAdapter = new TagAdapter<String>(sex_list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_mate_fragment_filter, tag_sex, false);
                textView.setText(o);
                return textView;
            }
        };
        tag_sex.setAdapter(tag_sexAdapter);
        tag_sex.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The male tag gives "1" and the female tag gives "2". Clearing gives "0", while
                // the starting value and the reset button leave sex empty instead.
                switch (position) {
                    case 0:
                        if (tag_sex.getSelectedList().size() != 0) {
                            sex = "1";
                        } else {
                            sex = "0";
                        }
                        break;
                    case 1:
                        if (tag_sex.getSelectedList().size() != 0) {
                            sex = "2";
                        } else {
                            sex = "0";
                        }
                        break;
                    default:
                        if (tag_sex.getSelectedList().size() != 0) {
                            sex = "0";
                        } else {
                            sex = "0";
                        }
                        break;
                }
                return false;
            }
        });
        //年龄
        List<String> age_list = new ArrayList<>();
        age_list.add(getActivity().getString(R.string.age_1));
        age_list.add(getActivity().getString(R.string.age_2));
        age_list.add(getActivity().getString(R.string.age_3));
        age_list.add(getActivity().getString(R.string.age_4));
        final TagFlowLayout tag_age = (TagFlowLayout) popWindows.findViewById(R.id.tf_pop_mate_filter_age);
        tag_age.setMaxSelectCount(1);
        final TagAdapter tag_ageAdapter = new TagAdapter<String>(age_list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_mate_fragment_filter, tag_age, false);
                textView.setText(o);
                return textView;
            }
        };
        tag_age.setAdapter(tag_ageAdapter);
        tag_age.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The four age tags map by position to "1" through "4", and clearing empties age.
                switch (position) {
                    case 0:
                        if (tag_age.getSelectedList().size() != 0) {
                            age = "1";
                        } else {
                            age = "";
                        }
                        break;
                    case 1:
                        if (tag_age.getSelectedList().size() != 0) {
                            age = "2";
                        } else {
                            age = "";
                        }
                        break;
                    case 2:
                        if (tag_age.getSelectedList().size() != 0) {
                            age = "3";
                        } else {
                            age = "";
                        }
                        break;
                    case 3:
                        if (tag_age.getSelectedList().size() != 0) {
                            age = "4";
                        } else {
                            age = "";
                        }
                        break;
                }
                return false;
            }
        });
        //人数
        List<String> amount = new ArrayList<>();
        amount.add(getActivity().getString(R.string.amount_1));
        amount.add(getActivity().getString(R.string.amount_2));
        amount.add(getActivity().getString(R.string.amount_3));
        amount.add(getActivity().getString(R.string.amount_4));
        final TagFlowLayout tag_amount = (TagFlowLayout) popWindows.findViewById(R.id.tf_pop_mate_filter_amount);
        tag_amount.setMaxSelectCount(1);
        final TagAdapter tag_amountAdapter = new TagAdapter<String>(amount) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_mate_fragment_filter, tag_amount, false);
                textView.setText(o);
                return textView;
            }
        };
        tag_amount.setAdapter(tag_amountAdapter);
        tag_amount.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tag writes a begin/end pair. For example, the third tag gives
                // beginPeopleCount "10" and endPeopleCount "20", and the fourth gives "20" with an
                // empty end, leaving the range open above. Clearing empties both.
                switch (position) {
                    case 0:
                        if (tag_amount.getSelectedList().size() != 0) {
                            beginPeopleCount = "0";
                            endPeopleCount = "5";
                        } else {
                            beginPeopleCount = "";
                            endPeopleCount = "";
                        }
                        break;
                    case 1:
                        if (tag_amount.getSelectedList().size() != 0) {
                            beginPeopleCount = "5";
                            endPeopleCount = "10";
                        } else {
                            beginPeopleCount = "";
                            endPeopleCount = "";
                        }
                        break;
                    case 2:
                        if (tag_amount.getSelectedList().size() != 0) {
                            beginPeopleCount = "10";
                            endPeopleCount = "20";
                        } else {
                            beginPeopleCount = "";
                            endPeopleCount = "";
                        }
                        break;
                    case 3:
                        if (tag_amount.getSelectedList().size() != 0) {
                            beginPeopleCount = "20";
                            endPeopleCount = "";
                        } else {
                            beginPeopleCount = "";
                            endPeopleCount = "";
                        }
                        break;
                }
                return false;
            }
        });
        //重置按钮
        Button reset = (Button) popWindows.findViewById(R.id.btn_pop_mate_filter_resset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every adapter's selection and restoring the field defaults go together;
                // otherwise the tags would show nothing selected while old values were still sent.
                // No search runs until confirm.
                tag_hasCarsAdapter.setSelectedList();
                tag_typeAdapter.setSelectedList();
                tag_sexAdapter.setSelectedList();
                tag_ageAdapter.setSelectedList();
                tag_amountAdapter.setSelectedList();
                mType = "0";
                sex = "";
                age = "";
                beginPeopleCount = "";
                endPeopleCount = "";
                ifDriver = "";
            }
        });
        //确认按钮
        Button confirm = (Button) popWindows.findViewById(R.id.btn_pop_mate_filter_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm searches with the current filter fields and sort but an empty searchKey,
                // then closes the popup. Closing also unchecks mFilter through the dismiss
                // listener.
                mListView.setVisibility(View.VISIBLE);
                searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, sort, "");
                mPopFilter.dismiss();
            }
        });
        //菜单背景点击关闭
        mRlShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopFilter.dismiss();
            }
        });
        //popup窗口关闭事件
        mPopFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes (confirm, shaded area, outside touch) ends here,
                // keeping the CheckBox in step with the popup.
                mFilter.setChecked(false);
            }
        });
        mLinear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only for a user with a non-empty id. Otherwise login is
                // requested, as in init.
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    mFilter.setChecked(true);
                    mPopFilter.showAsDropDown(mLinear_filter);
                } else {
                    ((AbsBaseActivity) getActivity()).checkNeedLogin(userId);
                    ToastUtils.showShort("请登录");
                }

            }
        });
    }

    /**
     * Builds the sort popup. Each of its three choices stores sort, relabels the sort CheckBox,
     * runs a first-page search with the current filters and closes the popup.
     */
    private void initPopSort() {
        View popWindows = LayoutInflater.from(getContext()).inflate(R.layout.pop_mate_sort, null);
        mPopSort = new PopupWindow(popWindows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopSort.setTouchable(true);
        mPopSort.setOutsideTouchable(true);
        mPopSort.setBackgroundDrawable(new BitmapDrawable());
        RelativeLayout mRlShadow = (RelativeLayout) popWindows.findViewById(R.id.rl_menu_shadow);
        RadioButton sortDef = (RadioButton) popWindows.findViewById(R.id.tv_pop_mate_sort_def);
        RadioButton sortTime = (RadioButton) popWindows.findViewById(R.id.tv_pop_mate_sort_time);
        RadioButton sortLevel = (RadioButton) popWindows.findViewById(R.id.tv_pop_mate_sort_level);
        sortDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort codes are 0 for comprehensive, 1 for time and 2 for level. The same value
                // goes into sort and into searchMate, so later pulls and retries keep it.
                sort = 0;
                mSort.setText(getString(R.string.sort_comprehensive));
                mListView.setVisibility(View.VISIBLE);
                searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, 0, "");
                mPopSort.dismiss();
            }
        });
        sortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                mSort.setText(getString(R.string.sort_time));
                mListView.setVisibility(View.VISIBLE);
                searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, 1, "");
                mPopSort.dismiss();
            }
        });
        sortLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                mSort.setText(getString(R.string.sort_level));
                mListView.setVisibility(View.VISIBLE);
                searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, 2, "");
                mPopSort.dismiss();
            }
        });
        //菜单背景点击关闭
        mRlShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopSort.dismiss();
            }
        });
        //popup窗口关闭事件
        mPopSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecks mSort on every close, the same way the filter popup handles mFilter.
                mSort.setChecked(false);
            }
        });
        mLinear_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the filter bar: no id means a login prompt instead of the
                // popup.
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    mSort.setChecked(true);
                    mPopSort.showAsDropDown(mLinear_sort);
                } else {
                    ((AbsBaseActivity) getActivity()).checkNeedLogin(userId);
                    ToastUtils.showShort("请登录");
                }
            }
        });
    }

    private void setTitle() {
        // The left button opens the publish-mate flow and the right search icon opens the search
        // screen. Both start from the host activity.
        mMyTitle.setTitleName(getString(R.string.jieban));
        mMyTitle.setLeftButton(getString(R.string.publish_mate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishMate1Activity.start(getActivity());
            }
        });
        mMyTitle.setRightButton(R.drawable.search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMateActivity.start(getActivity());
            }
        });
    }

    /**
     * 搜索结伴
     */
    private void searchMate(String type, String sex, String age, String beginPeopleCount, String endPeopleCount,
                            String ifDriver, int sort, String searchKey) {

        // Every filter goes into the map even when empty. Only sort has an escape value, -1, which
        // leaves its key out.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("sex", sex);
        map.put("age", age);
        map.put("beginPeopleCount", beginPeopleCount);
        map.put("endPeopleCount", endPeopleCount);
        map.put("ifDriver", ifDriver);
        if (sort != -1) {
            map.put("sort", sort + "");
        }
        map.put("searchKey", searchKey);
        // A first-page search always resets isMore so the callback rebuilds the list.
        isMore = false;
        // The request is sent only when the saved hasLogin flag is true. Otherwise nothing
        // happens: no loading dialog and no callback.
        if (MySharedpreferences.getBoolean("hasLogin")) {
            baseActivity.showLoading();
            MateRequestHelper.getInstance().searchMateFirst(map, mSearchCallback);
        }
    }

    /**
     * 搜索结伴上拉
     */
    private void searchMateNext(String type, String sex, String age, String beginPeopleCount, String endPeopleCount,
                                String ifDriver, int sort, String searchKey) {
        // Builds the same map as searchMate but asks for the next page. Unlike searchMate, it does
        // not check hasLogin or show the loading dialog.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("sex", sex);
        map.put("age", age);
        map.put("beginPeopleCount", beginPeopleCount);
        map.put("endPeopleCount", endPeopleCount);
        map.put("ifDriver", ifDriver);
        if (sort != -1) {
            map.put("sort", sort + "");
        }
        map.put("searchKey", searchKey);
        // true makes the shared callback append instead of replace.
        isMore = true;
        MateRequestHelper.getInstance().searchMateNext(map, mSearchCallback);
    }

    /**
     * For a null or empty first page, replaces the list with the empty view and the empty-list
     * text. A non-empty list leaves the views as onResponse set them.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_mate_list));
        }
    }

    /**
     * Both calls in this class pass null, so the error view always replaces the list. Its retry
     * re-runs searchMate with the current filters, sort and searchKey. Exceptions are caught so
     * that showing the error cannot itself throw.
     */
    private void updateErr(List list) {
        try {
            if (list == null || list.size() == 0) {
                mListView.setVisibility(View.GONE);
                eaev.setVisibility(View.VISIBLE);
                eaev.setShow(false);
                eaev.setErrClickListener(new EmptyAndErrView.Err() {
                    @Override
                    public void setErrClickListener() {
                        searchMate(mType, sex, age, beginPeopleCount, endPeopleCount, ifDriver, sort, searchKey);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one mate post per row. All model reads sit inside one try, so a row whose data throws
     * is logged with its jiebanId and left partly filled.
     */
    private class ContentAdapter extends BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {

        private int screenW = DisplayUtil.getDisplayWidthPixels(MateFragment.this.getContext());
        /**
         * The avatar size is 8% of the screen width, truncated. For example, a 1080 px wide screen
         * gives an 86 px square.
         */
        private int headW = (int) (screenW * 0.08);

        public ContentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final JiebanWithCountNOwnerNPoints model) {
            try {
                final BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_portrait);//头像
                // An id-card status of 3 shows the v1 badge. Any other status hides it, which also
                // clears a badge left on a reused row.
                switch (model.getOwner().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }

                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(MateFragment.this.getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
                } else {
                    // An empty head URL clears the image so a reused row does not keep the
                    // previous avatar.
                    portrait.setImageDrawable(null);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The poster's userId is sent as a string here, while the detail screen
                        // below receives it as an int.
                        bundle.putString("userId", model.getUserId() + "");
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });
                if (!TextUtils.isEmpty(model.getOwner().getName())) {
                    helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());//昵称
                } else {
                    helper.setText(R.id.tv_item_mate_name, "");
                }
                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);//等级
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    // A missing level shows as level "0".
                    tv_level.setData("0");
                }
                String t1 = StringUtils.getTimeInterval(model.getBeginDate(), "MM/dd");
                String t2 = StringUtils.getTimeInterval(model.getEndDate(), "MM/dd");
                // The date range appears only when both dates format to non-empty text, shown as
                // begin-end in MM/dd.
                if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                    helper.setText(R.id.tv_item_mate_date, t1 + "-" + t2);//日期
                } else {
                    helper.setText(R.id.tv_item_mate_date, "");
                }
                if (!TextUtils.isEmpty(model.getPeopleCount() + "")) {
                    helper.setText(R.id.tv_item_mate_people, model.getPeopleCount() + "");//人数
                }
                TextView tv_content = helper.getView(R.id.tv_item_mate_content);//内容
                if (!TextUtils.isEmpty(model.getText()) && !TextUtils.isEmpty(model.getTitle())) {
                    // The highlight covers the title plus both # marks. With a 5-character title,
                    // "#Title#text" is colored from index 0 up to 7, just before the text. If
                    // either the title or the text is empty, the content is left blank.
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#" + model.getTitle() + "#" + model.getText());
                    //设置高亮风格
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.T8)),
                            0, size + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);
                } else {
                    tv_content.setText("");
                }
                LinearLayout rl_content = helper.getView(R.id.rl_item_mate_content);
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is stored on the fragment before the detail screen opens,
                        // so onActivityResult knows which item to update. The request is started
                        // on the host activity, so the result reaches this fragment only if that
                        // activity passes it on.
                        MateFragment.this.position = position;
                        Intent intent = new Intent(getActivity(), MateDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        model.getOwner().getUserId();
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, MATE_DETAIL);
                    }
                });
                if (!TextUtils.isEmpty(model.getBeginPosition())) {
                    helper.setText(R.id.tv_item_mate_start_place, model.getBeginPosition());//始发地
                }
                if (!TextUtils.isEmpty(model.getEndPosition())) {
                    helper.setText(R.id.tv_item_mate_end_place, model.getEndPosition());//目的地
                }
                String pointText = model.getPointListText();

                // Passing points are set on every bind, even when the text is empty.
                helper.setText(R.id.tv_item_mate_passings, pointText); //途径
                if (!TextUtils.isEmpty(model.getCar())) {
                    helper.setText(R.id.tv_item_mate_car_show, model.getCar());//车
                }
                // The watch and comment counts come from getCount(), the same object
                // onActivityResult writes new values into.
                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");//观看数量
                if (!TextUtils.isEmpty(model.getCount().getEvaCount() + "")) {
                    helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");//评论数量
                }
            } catch (Exception e) {
                Log.d("GJH", "crash" + model.getJiebanId());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the detail screen returns data for MATE_DETAIL, the tapped row's counts are
        // replaced by the "watch" and "eva" extras, and the adapter is told to redraw. Nothing
        // changes if data is null or no row has been tapped.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("GJH", "Position:" + position);
        if (data != null) {

            switch (requestCode) {
                case MATE_DETAIL:
                    if (position != -1) {
                        int watch = mListData.get(position).getCount().getWatchCount();
                        Log.d("GJH", "Watch:" + watch);
                        int eva = mListData.get(position).getCount().getEvaCount();
                        Log.d("GJH", "Eva:" + eva);
                        // Each extra falls back to the current value. For example, a result
                        // holding watch 12 and no eva sets watchCount to 12 and keeps evaCount.
                        mListData.get(position).getCount().setWatchCount(data.getIntExtra("watch", watch));
                        mListData.get(position).getCount().setEvaCount(data.getIntExtra("eva", eva));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

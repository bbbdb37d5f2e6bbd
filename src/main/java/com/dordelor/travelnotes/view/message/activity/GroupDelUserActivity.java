/*
 * Lets the group owner choose members to remove from the member list passed in by startSelf, then
 * sends the chosen ids as one comma-separated string. Row checkboxes toggle user ids in list, the
 * shared selection that outlives row recycling. The title button confirms through a dialog and
 * calls deleteGroupTalkUser with the server group id, closing the screen on success. Tapping a row
 * opens that member's personal page.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容： 群删除成员界面
 */
public class GroupDelUserActivity extends AbsBaseActivity {
    private MyTitle myTitle;
    private ListView lv_user;
    /**
     * 数据
     */
    private List<UserWithAuthenticationAndFavorite> datas = new ArrayList<>();
    /**
     * Result buffer for filer, cleared and refilled on every call, so a returned list changes on
     * the next call.
     */
    private List<UserWithAuthenticationAndFavorite> search_datas = new ArrayList<>();
    /**
     * 选中的集合
     */
    private List<String> list = new ArrayList<>();
    private MyAdapter adapter;
    private String groupId;

    /**
     * Packs the member list (as Serializable under "datas") and the server group id into the
     * extras that request() reads back.
     */
    public static void startSelf(Context mContext, List<UserWithAuthenticationAndFavorite> list,String groupId) {
        Intent intent = new Intent(mContext, GroupDelUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) list);
        bundle.putString("groupId",groupId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_del_user;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        initView();
        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        lv_user = (ListView) findViewById(R.id.lv_user);
    }

    private void request() {
        // No network call happens here; the members and group id come only from the launching
        // intent's extras.
        datas = (List<UserWithAuthenticationAndFavorite>) getIntent().getSerializableExtra("datas");
        groupId = getIntent().getStringExtra("groupId");
        initData();
    }

    private void initData() {
        myTitle.setBack(this);
        // The group_user resource is a format pattern filled with the member count.
        String str = String.format(getResources().getString(R.string.group_user), datas.size());
        myTitle.setTitleName(str);
        myTitle.setRightButton(getResources().getString(R.string.confirm2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView("确定删除", "你确定要删除他们?", null, null, new String[]{"取消", "确定"},
                        GroupDelUserActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // listToString returns null when no one was chosen, which shows the
                            // prompt toast instead of sending a request.
                            String strs = listToString();
                            if (strs != null) {
                                NewsRequest.getInstance().deleteGroupTalkUser(strs, groupId, new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        finish();
                                    }
                                });
                            } else {
                                Toast.makeText(GroupDelUserActivity.this, "请选择需要删除的用户", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).setCancelable(false).show();
            }
        });
        updateData(datas);
    }

    private void updateData(final List<UserWithAuthenticationAndFavorite> datas) {
        // The first call creates and attaches the adapter; later calls only notify it, so it must
        // be given the same list object.
        if (adapter == null) {
            adapter = new MyAdapter(this, datas);
            lv_user.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click handler indexes the list passed in here, which is the same list the
                // adapter shows, so positions line up.
                PersonalPageActivity.start(GroupDelUserActivity.this, datas.get(position).getUserId());
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<UserWithAuthenticationAndFavorite> datas;

        public MyAdapter(Context mContext, List<UserWithAuthenticationAndFavorite> datas) {
            this.mContext = mContext;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_del, null);
                holder.iv_head = (HeadView) convertView.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_lv = (LevelView) convertView.findViewById(R.id.tv_lv);
                holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final UserWithAuthenticationAndFavorite user = datas.get(position);
            holder.iv_head.setData(user.getIdCardStatus(), user.getHeadURL());
            holder.tv_name.setText(user.getName());
            holder.tv_lv.setData(user.getLevel());
            // The current user's row hides its checkbox, so the owner cannot select themselves.
            if (UserDataManeger.getInstance().getUserInfo().getUserId().equals(user.getUserId())) {
                holder.iv_cb.setVisibility(View.GONE);
            } else {
                holder.iv_cb.setVisibility(View.VISIBLE);
            }
            // Selection is restored from list on every bind, because a recycled row still shows
            // the checkbox state of the row it last displayed.
            holder.iv_cb.setSelected(list.contains(user.getUserId()));
            holder.iv_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is flipped first and its new state is then recorded, so the
                    // view and list stay in step.
                    holder.iv_cb.setSelected(!holder.iv_cb.isSelected());
                    updateList(datas.get(position).getUserId(), holder.iv_cb.isSelected());
                }
            });
            return convertView;
        }

        /**
         * 更新删除列表
         */
        private void updateList(String userId, boolean isSelect) {
            // The contains checks keep each id in list at most once, whatever the order of taps.
            if (isSelect) {
                if (!list.contains(userId)) {
                    list.add(userId);
                }
            } else {
                if (list.contains(userId)) {
                    list.remove(userId);
                }
            }
        }
    }

    private class MyHolder {
        private HeadView iv_head;
        private TextView tv_name;
        private LevelView tv_lv;
        private ImageView iv_cb;
    }

    /**
     * 集合转换字符串
     */
    private String listToString() {
        // Returns null for an empty selection. Otherwise it drops the current user's id, joins the
        // rest with commas and cuts the last comma: ["a","b"] gives "a,b," and then "a,b".
        String strs = null;
        if (list.size() > 0) {
            list.remove(UserDataManeger.getInstance().getUserInfo().getUserId());
            StringBuffer sb = new StringBuffer();
            for (String str : list) {
                sb.append(str).append(",");
            }
            String temp = sb.toString();
            strs = temp.substring(0, temp.length() - 1);
        }
        return strs;
    }

    /**
     * 搜索过滤
     */
    private List<UserWithAuthenticationAndFavorite> filer(String str) {
        search_datas.clear();
        // String.startsWith makes this a case-sensitive prefix match; an empty search string
        // matches every member.
        for (UserWithAuthenticationAndFavorite uwaaf : datas) {
            /**如果名字以输入文字开头*/
            if (uwaaf.getName().startsWith(str)) {
                search_datas.add(uwaaf);
            }
        }
        return search_datas;
    }
}

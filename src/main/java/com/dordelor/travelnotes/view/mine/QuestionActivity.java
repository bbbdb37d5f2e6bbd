/*
 * Shows a fixed FAQ list. init sets the title and the back action, attaches a ContentAdapter to
 * the ListView, then builds four Questions entries in code and hands them to the adapter.
 * ContentAdapter maps each entry's title and content onto two text views of the item layout.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.response.mine.Questions;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_question)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_question_content)
    ListView mListView;

    private ContentAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_question;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.aboutus_questions));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is attached while empty, and setData supplies the rows later; nothing is
        // loaded from the network.
        mAdapter = new ContentAdapter(this, R.layout.item_question);
        mListView.setAdapter(mAdapter);

        // Entries appear in the order they are added. Each holds a question title and its answer
        // text, and the first answer uses \n to separate its numbered points.
        List<Questions> list = new ArrayList<>();
        list.add(new Questions("Q:一.如何写出一篇精彩的游记？","1.用心分享真实的旅行经历，可以按照时间或地点的方式记录。\n" +
                "2.内容丰富，有趣味，有主题性更佳。\n" +
                "3.图片生动精彩，赏心悦目。\n" +
                "4.文字包含更多实用信息，如行程、攻略、小贴士等，也可以描述图片背后的故事，以及旅途中发生的点滴。\n" +
                "5.题材不限，欢迎脑洞大开！"));
        list.add(new Questions("Q:二.怎样调整图片顺序？","编辑游记时，长按某一行，即可拖拽调整照片或文字顺序。"));
        list.add(new Questions("Q:三.游记字体可以改变吗？","为了整个网站的风格考虑，上传后的文字统一样式。无法改变字体，不能设置字体颜色。"));
        list.add(new Questions("Q:四.如何找到自己写的游记？","点击“我的”——“个人主页”就可以看到自己的所有游记。在任何页面搜索游记标题，都可以找到相应的游记。"));
        // Replaces the adapter's data with the four entries built above.
        mAdapter.setData(list);

    }

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, QuestionActivity.class);
        activity.startActivity(intent);
    }

    public static class ContentAdapter extends BGAAdapterViewAdapter<Questions> {

        public ContentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Questions model) {
            try {
                helper.setText(R.id.tv_title, model.getTitle());
                helper.setText(R.id.tv_content, model.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Binds the title bar and the list of QuestionActivity by id into its fields. reset clears both
 * fields.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class QuestionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionActivity target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails with the quoted field name rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.mt_activity_question, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_question_content, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(QuestionActivity target) {
    target.mMyTitle = null;
    target.mListView = null;
  }
}

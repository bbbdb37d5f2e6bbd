/*
 * Searches for a user by a typed keyword and opens that user's personal page on a match. Typing
 * drives the layout: a non-blank trimmed entry shows the search row echoing the text and the clear
 * icon, a blank one hides them, and any edit hides the no-result notice. The search row, the
 * keyboard search action and tv_cancel all call request. It checks the keyword, calls
 * NewsRequest.searchUser, and then either starts PersonalPageActivity or shows the no-result
 * notice.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.SearchUserResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

/**搜索
 */

public class SearchAddFriendActivity extends AbsBaseActivity {


    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_cancel;
    private ImageView iv_clear;

    /**
     * Tappable row that echoes the typed text and starts the search.
     */
    private LinearLayout search;
    private TextView tv_phone;
    private View view_search;
    /**
     * Notice shown when a search returns no user id; the next edit hides it again.
     */
    private LinearLayout no_man;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_add_friend;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        search = (LinearLayout) findViewById(R.id.search);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        view_search = findViewById(R.id.view_search);
        no_man = (LinearLayout) findViewById(R.id.no_man);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads and trims the whole field instead of using s, so spaces alone count as
                // empty: "  " hides the row, while " ab " shows "ab".
                String str = et_search.getText().toString().trim();

                if (!TextUtils.isEmpty(str)) {
                    search.setVisibility(View.VISIBLE);
                    view_search.setVisibility(View.VISIBLE);
                    tv_phone.setText(str);
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    search.setVisibility(View.GONE);
                    view_search.setVisibility(View.GONE);
                    tv_phone.setText("");
                    iv_clear.setVisibility(View.GONE);
                }
                // Cleared on every edit, so a no-result notice from the last search goes away once
                // the text changes.
                no_man.setVisibility(View.GONE);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    request();
                    return true;
                }
                return false;
            }
        });


        // The tv_cancel text runs the same search as the row and the keyboard action.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });


        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged, which hides the row, the clear icon
                // and the notice.
                et_search.setText("");
            }
        });
    }

    private void request() {
        // Uses the same trim as the watcher, so a spaces-only entry gets the empty-keyword toast
        // and sends no request.
        String search_key = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(search_key)) {
            Toast.makeText(this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            NewsRequest.getInstance().searchUser(search_key, new MDBaseResponseCallBack<SearchUserResponse>() {
                @Override
                public void onError(Exception e) {
                    // A failed search only closes the dialog; the row stays visible so it can be
                    // tapped again.
                    dismissLoading();
                }

                @Override
                public void onResponse(SearchUserResponse response) {
                    dismissLoading();
                    // An empty user id in the response means no match, and the notice takes the
                    // place of the search row.
                    if (!TextUtils.isEmpty(response.getUserId())) {
                        PersonalPageActivity.start(SearchAddFriendActivity.this, response.getUserId());
                    } else {
                        no_man.setVisibility(View.VISIBLE);
                        view_search.setVisibility(View.GONE);
                        search.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}

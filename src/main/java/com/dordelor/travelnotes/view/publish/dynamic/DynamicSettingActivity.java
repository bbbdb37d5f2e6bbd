/*
 * Lets the user pick who can see a post: public, friends or private, coded 0, 1 or 2. The starting
 * code comes from the launching intent, and a check mark is shown beside the matching row. Tapping
 * a row updates the code and moves the mark. Confirm returns the code with RESULT_OK, while back
 * finishes without setting a result.
 */
package com.dordelor.travelnotes.view.publish.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;

public class DynamicSettingActivity extends Activity {

    @InjectView(R.id.title)
    MyTitle title;
    @InjectView(R.id.img_public)
    ImageView imgPublic;
    @InjectView(R.id.layout_publish)
    LinearLayout layoutPublish;
    @InjectView(R.id.img_friend)
    ImageView imgFriend;
    @InjectView(R.id.layout_friend)
    LinearLayout layoutFriend;
    @InjectView(R.id.img_private)
    ImageView imgPrivate;
    @InjectView(R.id.layout_private)
    LinearLayout layoutPrivate;

    //公开权限：0公开；1；好友；2，私有
    private int isPublic = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cicle_setting);

        // Must run before setMyTitle and resetStatus, since both use the injected view fields.
        ButterKnife.inject(this);
        setMyTitle();

        // A missing extra gives 0 (public). A value outside 0..2 leaves every mark hidden, and
        // that value is still returned on confirm unless a row is tapped.
        isPublic = getIntent().getIntExtra("type", 0);
        resetStatus();

        switch (isPublic) {
            case 0:
                imgPublic.setVisibility(View.VISIBLE);
                break;
            case 1:
                imgFriend.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgPrivate.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setMyTitle() {
        title.setTitleName(getString(R.string.who_can_see));
        title.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller gets the default canceled result and the choice
                // is dropped.
                finish();
            }
        });
        title.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result is sent under "isPublic", not under "type", the key the code was read
                // from.
                data.putExtra("isPublic", isPublic);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @OnClick({R.id.layout_publish, R.id.layout_friend, R.id.layout_private})
    public void onClick(View view) {
        // Hiding all marks first leaves exactly one visible after the switch, e.g. tapping friends
        // hides public and shows only imgFriend.
        resetStatus();
        switch (view.getId()) {
            case R.id.layout_publish:
                isPublic = 0;
                imgPublic.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_friend:
                isPublic = 1;
                imgFriend.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_private:
                isPublic = 2;
                imgPrivate.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void resetStatus() {
        // INVISIBLE rather than GONE keeps each mark's space, so the rows don't shift as the
        // selection changes.
        imgPublic.setVisibility(View.INVISIBLE);
        imgFriend.setVisibility(View.INVISIBLE);
        imgPrivate.setVisibility(View.INVISIBLE);
    }
}

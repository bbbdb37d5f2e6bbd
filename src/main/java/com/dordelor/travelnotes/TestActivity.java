/*
 * A screen with two buttons, each sending a fixed status update through
 * MateRequestHelper.updateJiebanpeopleStatus.
 */
package com.dordelor.travelnotes;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.Map;
import java.util.TreeMap;

public class TestActivity extends AbsBaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

    }


    /**
     * Tells the buttons apart by id: btn_1 sends status 1 for jiebanId 25 and joinUserId 8, and
     * btn_2 sends status 2 for jiebanId 26 and joinUserId 8.
     */
    @OnClick({R.id.btn_1, R.id.btn_2})
    public void onCLIck(View view) { switch (view.getId()) {
        case R.id.btn_1:
            isAgreeMate(1,25,8);
            break;
        case R.id.btn_2:
            isAgreeMate(2,26,8);
            break;
    }
    }

    private void isAgreeMate(int status,int jiebanId,int joinUserId){
        // Values are sent as strings in a TreeMap kept in key order jiebanId, joinUserId, status,
        // so btn_1 gives {jiebanId=25, joinUserId=8, status=1}.
        Map<String, String> map = new TreeMap<>();
        map.put("jiebanId", ""+jiebanId);
        map.put("joinUserId", ""+joinUserId);
        map.put("status", ""+status);
        MateRequestHelper.getInstance().updateJiebanpeopleStatus(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });


    }
}

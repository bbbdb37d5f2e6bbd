/*
 * Collects the requirements for a post whose trip details arrive in the launch bundle, then
 * publishes it to the server. Tapping a row sets mDialogType and opens the shared ListDialog,
 * whose item callback writes the choice into that row's text view. The title's publish button
 * turns those texts into numeric codes in getDataForPublish and then calls PublishMate. On success
 * with a non-empty pointsList, a second request uploads the route points under the returned
 * jiebanId before success is shown. Results appear through PublishWinDialog, and success also
 * posts ClosePublisMate on EventBus.
 */
package com.dordelor.travelnotes.view.publish.mate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.PlusSubtractView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.PublishMateListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.login.ListDialog;
import com.dordelor.travelnotes.view.publish.footline.PublishWinDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishMate2Activity extends AbsBaseActivity {
    /**
     * These fields are filled by PublishMate2Activity$$ViewInjector; the text views hold the
     * chosen options that getDataForPublish later parses.
     */
    @InjectView(R.id.title)
    MyTitle mMyTitle;
    @InjectView(R.id.tv_hasCar)
    TextView tvHasCar;
    @InjectView(R.id.layout_car)
    RelativeLayout layoutCar;
    @InjectView(R.id.tv_category)
    TextView tvCategory;
    @InjectView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.layout_sex)
    RelativeLayout layoutSex;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.layout_confirm)
    RelativeLayout layoutConfirm;
    @InjectView(R.id.tv_age)
    TextView tvAge;
    @InjectView(R.id.layout_age)
    RelativeLayout layoutAge;
    @InjectView(R.id.plusSubtractView)
    PlusSubtractView plusSubtractView;
    @InjectView(R.id.count_desc)
    TextView countDesc;
    @InjectView(R.id.parent)
    LinearLayout parent;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_mate_2;
    }


    /**
     * Trip details copied from the launch bundle; each empty-string default stays when its key is
     * absent.
     */
    private String beginDate="";
    private String title = "";
    private String endDate = "";
    private int peopleCount = 1;
    private String text = "";
    private String beginPosition = "";
    private String endPosition = "";
    /**
     * The four coordinates have no default and stay null when absent; they are still put into the
     * request map, which a HashMap allows.
     */
    private String beginLongitude;
    private String beginLatitude;
    private String endLongitude;
    private String endLatitude;
    private String car="";
    private String tag="";
    /**
     * Always sent as 1; nothing here changes it.
     */
    private int type = 1;
    /**
     * Requirement codes filled by getDataForPublish; a field whose text view matches no known
     * option keeps its previous value, 0 at first.
     */
    private int requireHasCar = 0;
    private int requireType = 0;
    private int requireSex = 0;
    private int requireIsIdAuth = 0;
    private int requireAge = 0;
    /**
     * Route points as one string; when non-empty they are sent in a second request after the post
     * is created.
     */
    private String pointsList = "";
    /**
     * Replaced by the id from a successful response; while it is -1 the point upload does not run.
     */
    private int jiebanId=-1;//默认是-1

    /**
     * Order matters: the list dialog must exist before any row is tapped, because onClick uses it
     * directly.
     */
    @Override
    protected void init(Bundle savedInstanceState, View inflate) {
        setDestStyle();
        setMyTitle();
        getBundleData();
        initDialog();
    }

    private void setMyTitle() {
        //给title标题栏设置文字并且设置按钮的监听
        mMyTitle.setTitleName(getString(R.string.publish_mate_2));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selections are read before the request is built because PublishMate only reads the
        // fields that getDataForPublish fills; the loading view stays up until a callback
        // dismisses it.
        mMyTitle.setRightButton(getString(R.string.publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getDataForPublish();
                PublishMate();
            }
        });
    }

    //设置提示文字不同的颜色
    private void setDestStyle() {
        SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.count_desc));                   //SpannableStringBuilder,存储文本的同时附加仅针对于某一文本范围的修饰类
        // Colours the characters at indexes 1 and 2 red (end index 3 is exclusive); with
        // EXCLUSIVE_INCLUSIVE, text inserted at index 3 would take the colour but text inserted at
        // index 1 would not.
        span.setSpan(new ForegroundColorSpan(Color.RED), 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countDesc.setText(span);
    }

    //点击到底是那一个view
    @OnClick({R.id.layout_car, R.id.layout_category, R.id.layout_sex, R.id.layout_confirm, R.id.layout_age})
    public void onClick(View view) {
        // Each case sets mDialogType first so the shared dialog's item callback knows which text
        // view to fill; the list is then replaced by a fixed-size view of the resource array.
        List<String> data=new ArrayList<>();
        String[] opt_car;
        switch (view.getId()) {
            case R.id.layout_car:
                mDialogType=OPT_CAR;
                opt_car = getResources().getStringArray(R.array.opt_car);//动态的获取数组里的内容
                data.clear();
                data = Arrays.asList(opt_car);
                // Only logs each car option; it has no effect on the dialog.
                for (int i=0;i<data.size();i++){
                    Log.d("PMA",data.get(i));
                }
                dialog.setHint("请选择");
                dialog.setData(data);
                dialog.show();
                break;
            case R.id.layout_category:
                mDialogType=OPT_STYLE;
                opt_car = getResources().getStringArray(R.array.opt_style);//动态的获取数组里的内容
                data.clear();
                data = Arrays.asList(opt_car);
                dialog.setHint("请选择");
                dialog.setData(data);
                dialog.show();
                break;
            case R.id.layout_sex:
                mDialogType=OPT_SEX;
                opt_car = getResources().getStringArray(R.array.opt_sex);//动态的获取数组里的内容
                data.clear();
                data = Arrays.asList(opt_car);
                dialog.setHint("请选择");
                dialog.setData(data);
                dialog.show();
                break;
            case R.id.layout_confirm:
                mDialogType=OPT_IDENTIFIED;
                opt_car = getResources().getStringArray(R.array.opt_identified);//动态的获取数组里的内容
                data.clear();
                data = Arrays.asList(opt_car);
                dialog.setHint("请选择");
                dialog.setData(data);
                dialog.show();
                break;
            case R.id.layout_age:
                mDialogType=OPT_AGE;
                opt_car = getResources().getStringArray(R.array.opt_age);//动态的获取数组里的内容
                data.clear();
                data = Arrays.asList(opt_car);
                dialog.setHint("请选择");
                dialog.setData(data);
                dialog.show();
                break;
        }
    }
    /**
     * 获取界面选择的内容，用于发布
     */
    private void getDataForPublish() {
        // Text matching neither option, such as a row never chosen, gives code 2; for example "否"
        // gives 0 and "是" gives 1.
        String hasCar = tvHasCar.getText().toString().trim();
        switch (hasCar) {
            case "是":
                requireHasCar = 1;
                break;
            case "否":
                requireHasCar = 0;
                break;
            default:
                requireHasCar = 2;

        }

        // Unlike the car row, these switches have no default, so unmatched text leaves
        // requireType, requireSex and requireIsIdAuth unchanged.
        String sCategory = tvCategory.getText().toString().trim();
        switch (sCategory) {
            case "不限":
                requireType = 0;
                break;
            case "司机":
                requireType = 1;
                break;
            case "乘客":
                requireType = 2;

        }


        String sSex = tvSex.getText().toString().trim();
        switch (sSex) {
            case "不限":
                requireSex = 0;
                break;
            case "男":
                requireSex = 1;
                break;
            case "女":
                requireSex = 2;
        }


        // "认证" maps to 2; no text maps to 1 here.
        String sIdentified = tvConfirm.getText().toString().trim();
        switch (sIdentified) {
            case "不限":
                requireIsIdAuth = 0;
                break;
            case "认证":
                requireIsIdAuth = 2;
        }

        String sAge = tvAge.getText().toString().trim();
        // Mapping takes two steps: the text picks iAge, then iAge picks requireAge. For example
        // "25-30岁" gives iAge 2 and requireAge 2. Unmatched text leaves iAge at -1, which no case
        // handles, so requireAge keeps its value.
        int iAge = -1;
        switch (sAge) {
            case "不限":
                iAge = 0;
                break;
            case "18-25岁":
                iAge = 1;
                break;
            case "25-30岁":
                iAge = 2;
                break;
            case "30-35岁":
                iAge = 3;
                break;
            case "35岁以上":
                iAge = 4;
                break;
        }
        switch (iAge) {
            case 0:
                requireAge = 0;
                break;
            case 1:
                requireAge = 1;
                break;
            case 2:
                requireAge = 2;
                break;
            case 3:
                requireAge = 3;
                break;
            case 4:
                requireAge = 4;
                break;
        }



        // Read from the counter on every publish, replacing the starting value of 1.
        peopleCount = plusSubtractView.getResult();

    }

    /**
     * 获取intent中传来的数据
     */
    private void getBundleData() {
        // Assumes the launch intent carries extras, as start always supplies; the two-argument
        // getString returns the field's current value when the key is missing.
        Bundle bundle = getIntent().getExtras();
        beginDate = bundle.getString("beginDate", beginDate);
        title = bundle.getString("title", title);
        endDate = bundle.getString("endDate", endDate);
        beginPosition = bundle.getString("beginPosition", beginPosition);
        endPosition = bundle.getString("endPosition", endPosition);
        beginLongitude = bundle.getString("beginLongitude");
        beginLatitude = bundle.getString("beginLatitude");
        endLongitude = bundle.getString("endLongitude");
        endLatitude = bundle.getString("endLatitude");
        car = bundle.getString("car", car);
        tag = bundle.getString("tag", tag);
        text = bundle.getString("text", text);
        pointsList = bundle.getString("pointsList", pointsList);

    }

    /**
     * 静态开启界面的代码
     */
    public static void start(Activity context, Bundle bundle) {
        // Copies all bundle entries into the intent that getBundleData reads back.
        Intent intent = new Intent(context, PublishMate2Activity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 向服务器发送数据，发布结伴
     */
    private void PublishMate() {
        // Every value is a string, with ints converted by + "". pointsList is left out here and is
        // sent by UpLoadPassingPoint instead.
        Map<String, String> params = new HashMap<>();
        params.put("beginDate", beginDate);
        params.put("title", title);
        params.put("endDate", endDate);
        params.put("peopleCount", peopleCount + "");
        params.put("text", text);
        params.put("beginPosition", beginPosition);
        params.put("endPosition", endPosition);
        params.put("beginLongitude", beginLongitude);
        params.put("beginLatitude", beginLatitude);
        params.put("endLongitude", endLongitude);
        params.put("endLatitude", endLatitude);
        params.put("car", car);
        params.put("tag", tag + "");
        params.put("type", type + "");
        params.put("requireHasCar", requireHasCar + "");
        params.put("requireType", requireType + "");
        params.put("requireSex", requireSex + "");
        params.put("requireIsIdAuth", requireIsIdAuth + "");
        params.put("requireAge", requireAge + "");
        MateRequestHelper.getInstance().publishMate(params, new MDBaseResponseCallBack<PublishMateListResponse>() {
            @Override
            public void onError(Exception e) {
                // A network failure shows the failure message with isWin false, so the dialog only
                // closes itself and this screen stays open for another try.
                dismissLoading();
                PublishWinDialog dialog = new PublishWinDialog(PublishMate2Activity.this, R.style.dialog_win);
                dialog.setDialog(false, getResources().getString(R.string.publish_mate_fail), "", dialog, PublishMate2Activity.this);
            }

            @Override
            public void onResponse(PublishMateListResponse response) {
                dismissLoading();
                // -196 means publishing is restricted, and jiebanDate (yyyy-MM-dd) gives when it
                // is allowed again. If jiebanDate is empty, only the loading view closes and no
                // message appears. Only code 0 goes to the success branch; any other refusal only
                // closes the loading view, and its message is broadcast.
                if (response.getErrorModel().getCode()==-196){
                    //发布受限，提示在指定时间之后再发布
                    String jiebanDate=response.getJiebanDate();
                    if (!TextUtils.isEmpty(jiebanDate)){
                        // The date is read with the pattern yyyy-MM-dd and turned by
                        // StringUtils.getTimeInterval into the text shown in the dialog's second
                        // line.
                        String time=StringUtils.getTimeInterval(jiebanDate,"yyyy-MM-dd");
                        PublishWinDialog dialog = new PublishWinDialog(PublishMate2Activity.this, R.style.dialog_win);
                        dialog.setDialog(false, getResources().getString(R.string.publish_mate_fail),
                                "请在"+time+"之后发布",dialog, PublishMate2Activity.this);

                    }
                }else if (response.getErrorModel().getCode()==0){
                    //成功
                    jiebanId=response.getJiebanId();//拿到智能结伴回来的jiebanId的值
                    // With points, the success dialog waits for the upload; with none, it is shown
                    // at once. An id of -1 with points matches neither branch, so nothing is
                    // shown.
                    if (jiebanId!=-1&&!TextUtils.isEmpty(pointsList)){
                        UpLoadPassingPoint();
                    }else if (TextUtils.isEmpty(pointsList)){
                        //没有途经点，直接提示发布成功
                        PublishWinDialog dialog = new PublishWinDialog(PublishMate2Activity.this, R.style.dialog_win);
                        // isWin true makes the dialog finish this screen three seconds later,
                        // since it is a PublishMate2Activity; the posted event reaches any
                        // EventBus subscribers for ClosePublisMate.
                        dialog.setDialog(true, getResources().getString(R.string.publish_mate_win), getResources().getString(R.string.publish_mate_win2), dialog, PublishMate2Activity.this);
                        EventBus.getDefault().post(new ClosePublisMate());//发布完成的时候关闭整个界面
                    }
                }
            }
        });
    }

    /**
     * 向服务器发送设置点的请求
     */
    private void UpLoadPassingPoint() {
        Map<String, String> params = new HashMap<>();
        // Links the points to the post created by the first request.
        params.put("jiebanId", jiebanId + "");//智能结伴的id
        params.put("pointsList", pointsList);
        PublishRequestHelper.getInstance().uploadPassingPoint(params, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
                PublishWinDialog dialog = new PublishWinDialog(PublishMate2Activity.this, R.style.dialog_win);
                dialog.setDialog(false, getResources().getString(R.string.publish_mate_fail), "", dialog, PublishMate2Activity.this);
            }

            @Override
            public void onResponse(BaseResponse response) {
                // A refused upload is shown as the failure above.
                if (response.getErrorModel().getCode() != 0) {
                    // The exception passed is null; onError does not read it.
                    onError(null);
                    return;
                }
                dismissLoading();
                PublishWinDialog dialog = new PublishWinDialog(PublishMate2Activity.this, R.style.dialog_win);
                dialog.setDialog(true, getResources().getString(R.string.publish_mate_win), getResources().getString(R.string.publish_mate_win2), dialog, PublishMate2Activity.this);
                EventBus.getDefault().post(new ClosePublisMate());//发布完成的时候关闭整个界面
            }
        });
    }

    /**
     * One list dialog is shared by all five rows; only its hint and data change between openings.
     */
    private ListDialog dialog;
    /**
     * Set by onClick before the dialog is shown and read by its item callback; the OPT values only
     * tell the rows apart.
     */
    private int mDialogType;
    private final static int OPT_CAR = 0x00;
    private final static int OPT_STYLE = 0x01;
    private final static int OPT_SEX = 0x02;
    private final static int OPT_IDENTIFIED = 0x03;
    private final static int OPT_AGE = 0x04;

    /**
     * 初始化选择对话框
     */
    private void initDialog() {
        dialog = new ListDialog(this, R.style.add_dialog);
        dialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);      //添加了执行的动画
        // The chosen text is stored as is, so getDataForPublish maps it only when it equals one of
        // its literal strings; other entries fall to the car default or keep the previous code.
        dialog.setOnItemClickListener(new ListDialog.onItemClickedListener() {
            @Override
            public void onDialogItemCLick(int position, String content) {
                switch (mDialogType) {
                    case OPT_CAR:
                        tvHasCar.setText(content);
                        break;
                    case OPT_STYLE:
                        tvCategory.setText(content);
                        break;
                    case OPT_SEX:
                        tvSex.setText(content);
                        break;
                    case OPT_IDENTIFIED:
                        tvConfirm.setText(content);
                        break;
                    case OPT_AGE:
                        tvAge.setText(content);
                        break;
                }
            }

        });
    }

    /**
     * Empty event type; its class alone identifies the message posted on success.
     */
    public static class ClosePublisMate{
    }
}

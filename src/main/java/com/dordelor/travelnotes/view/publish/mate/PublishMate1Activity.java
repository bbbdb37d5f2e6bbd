/*
 * Collects the first step of a travel-companion post: start and end dates, a title, start and end
 * places, a car, up to three tags, a description and optional passing points. It then validates
 * these into a Bundle for the second step. init wires the title bar, two tag flow layouts, today's
 * date as a baseline, and a layout listener that infers keyboard show and hide from the visible
 * window height. Clicks open a date picker or child activities, whose results return through
 * onActivityResult and fill labels, coordinates and the passing-point map. The next-step button
 * reads everything back through getDataForNextPage, and EventBus events can close this screen or
 * set the car.
 */
package com.dordelor.travelnotes.view.publish.mate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.Locations;
import com.dordelor.travelnotes.model.MateTags;
import com.dordelor.travelnotes.model.Point;
import com.dordelor.travelnotes.utils.DensityUtil;
import com.dordelor.travelnotes.view.publish.PointListActivity;
import com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity;
import com.dordelor.travelnotes.view.publish.tour.LocationSearchActivity;
import com.dordelor.travelnotes.view.publish.tour.PublishTourStep2Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布结伴第一步
 */
public class PublishMate1Activity extends AbsBaseActivity {

    @InjectView(R.id.ll_main)
    LinearLayout mLinearMain;
    @InjectView(R.id.title)
    MyTitle mMyTitle;
    @InjectView(R.id.tcv_activity_publish_mate_1_tags)
    TagFlowLayout mTags;
    @InjectView(R.id.date1)
    TextView mTextView_starttime;
    @InjectView(R.id.date2)
    TextView mTextView_endtime;
    @InjectView(R.id.car)
    TextView mTextView_car;
    @InjectView(R.id.tour_title)
    EditText mEditText_title;
    @InjectView(R.id.lables)
    TagFlowLayout mTags_lables;
    @InjectView(R.id.desc)
    EditText mEditText_desc;
    //更多途径
    @InjectView(R.id.iv_activity_publish_mate_step1_pmore)
    ImageView mPointMore;
    @InjectView(R.id.tv_activity_publish_mate_step1_plist)
    TextView mPointList;

    /**
     * Parses and produces yyyy-MM-dd strings. It is set in initCalendar and used by the date
     * picker callback, so initCalendar has to run before any date click.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Reassigned each time the tag adapter builds an item. The Done action and onHideKeyboard both
     * read it, so they see the input box that was bound most recently.
     */
    private EditText editText;
    /**
     * Last keyboard state seen by the layout listener, so that onHideKeyboard runs once per
     * shown-to-hidden change rather than on every layout pass.
     */
    private boolean isShowKeyboard;
    /**
     * Measured once, on the first layout where the height difference exceeds the status bar, and
     * kept after that.
     */
    private int keyboardHeight;
    private int statusBarHeight;

    private boolean isFrist = true;
    /**
     * JSON text of the passing points, built only when getDataForNextPage succeeds and at least
     * one point exists.
     */
    private String pointsList = "";

    private String beginDate = "";//开始时间
    private String title = "";//题目
    private String endDate = "";//结束时间
    private String beginPosition = "";//开始位置
    private String endPosition = "";//结束位置
    private String car = "";//车牌
    private String tag = "";//标签
    private String text = "";//内容
    private Date mData_start = null;//开始日期
    private Date mData_end = null;//结束日期
    /**
     * Shared by every call of getDataForNextPage and handed to the second step. Each field that
     * passes its check writes its key before the next check runs, so keys from an earlier failed
     * attempt remain until they are overwritten.
     */
    Bundle bundle = new Bundle();
    /**
     * Filled from LocationSearchActivity results. They stay 0.0 until a place is picked, and they
     * are sent as strings such as "0.0".
     */
    private double mStartPlace_longitude;
    private double mStartPlace_latitude;
    private double mEndPlace_longitude;
    private double mEndPlace_latitude;

    /**
     * Passing points keyed by their latitude as a string, in insertion order. A later point with
     * the same latitude replaces the earlier one but keeps its position in the order.
     */
    private LinkedHashMap<String, Point> mMapPassing = new LinkedHashMap<>();
    /**
     * DATE_START and DATE_END only tell getData which end of the range is being set. They share
     * the values 0 and 1 with START_LINE and STOP_LINE, but they are never used as request codes.
     */
    public static final int DATE_START = 0;
    public static final int DATE_END = 1;
    private static final int START_LINE = 0;
    private static final int STOP_LINE = 1;
    private static final int TOUR_LINE = 2;
    public static final int GET_CARS = 3;
    private static final int MY_CAR = 7;
    private static final int POINTS_LIST = 8;
    /**
     * Today split into date picker fields, with the month zero-based as Calendar returns it. The
     * picker always opens on these values.
     */
    private int year = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;
    /**
     * Today at midnight, parsed through the same format, so that comparing it with a picked date
     * compares whole days.
     */
    private Date now = null;

    /**
     * Tags shown in mTags_lables. While hasAddTagEditText is true, the last element is the input
     * placeholder and real tags occupy indices 0 to size-2. Trace: [P] → [A,P] → [A,B,P] →
     * [A,B,C,P]. At size 4, index 3 (the placeholder) is removed and the flag becomes false, which
     * caps the list at three tags.
     */
    private List<MateTags> mList_tags = new ArrayList<>();
    private TagAdapter mTagsAdapter;
    private boolean hasAddTagEditText = true;//标签列表末尾是否还有输入框


    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_mate_1;
    }

    @InjectView(R.id.tv_activity_publish_tour_step1_startAddress)
    TextView mTextView_statradd;

    @InjectView(R.id.tv_activity_publish_tour_step1_stopAddress)
    TextView mTextView_stopadd;

    @InjectView(R.id.tourLine)
    TextView tourLine;

    /**
     * Registers with EventBus here and unregisters in onDestroy. initTags runs before the
     * preset-tag listener can fire, because that listener calls mTagsAdapter. initCalendar
     * prepares dateFormat and now for the first date click.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        EventBus.getDefault().register(this);
        // Starts with the keyboard hidden, so the listener's first pass records it as not shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mMyTitle.setTitleName(getString(R.string.publish_mate_1));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Moves on only when every required field passes its check. The shared bundle, just
        // filled, is what the second step receives.
        mMyTitle.setRightButton(getString(R.string.next_step), new View.OnClickListener() {//下一步
            @Override
            public void onClick(View view) {
                if (getDataForNextPage()) {
                    PublishMate2Activity.start(PublishMate1Activity.this, bundle);
                }
            }
        });

        initTags();

        // Fixed preset tags shown in mTags. Tapping one copies that same object into mList_tags,
        // which holds the user's selection.
        final List<MateTags> list_tags = new ArrayList<>();
        list_tags.add(new MateTags(1, "驴友"));
        list_tags.add(new MateTags(1, "奥迪一族"));
        list_tags.add(new MateTags(1, "小清新"));

        mTags.setAdapter(new TagAdapter<MateTags>(list_tags) {
            @Override
            public View getView(FlowLayout parent, int position, MateTags o) {
                TextView textView = (TextView) LayoutInflater.from(PublishMate1Activity.this).inflate(R.layout.item_publish_mate_step1_tags, mTags, false);
                textView.setText(o.name);
                return textView;
            }
        });
        mTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {//标签点击事件
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Adds only while the placeholder is still present, that is, while fewer than
                // three tags are chosen; otherwise it shows the limit hint. Because the same
                // preset object is inserted each time, tapping a preset again finds it with
                // contains and changes nothing.
                if (hasAddTagEditText) {
                    if (!mList_tags.contains(list_tags.get(position))) {
                        // Inserts just before the trailing placeholder, so [A,P] becomes
                        // [A,preset,P].
                        mList_tags.add(mList_tags.size() - 1, list_tags.get(position));
                        if (mList_tags.size() == 4) {
                            mList_tags.remove(3);//限制只能取前三个,故移除第四个EditText
                            hasAddTagEditText = false;
                        }
                        mTagsAdapter.notifyDataChanged();
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.hint_publist_mate_tags));
                }
                return false;
            }
        });

        initCalendar();

        // The status bar height is the baseline. Any root-to-visible height difference larger than
        // it is taken to mean the keyboard is up.
        statusBarHeight = DensityUtil.getStatusBarHeight(this);
        Log.d("GJH", "statusBarHeight:" + statusBarHeight);
        mLinearMain.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Compares the root view height with the visible window frame. Example with a status bar of
     * 60: root 1920 and a visible frame 1860 tall give a diff of 60, which counts as hidden. A
     * visible frame 1100 tall gives 820, which counts as shown, and on the first such pass
     * keyboardHeight becomes 760.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mLinearMain.getWindowVisibleDisplayFrame(r);
            int screenHeight = mLinearMain.getRootView().getHeight();
            int heightDiff = screenHeight - (r.bottom - r.top);
            if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
                keyboardHeight = heightDiff - statusBarHeight;
            }
            // Only the shown-to-hidden change calls onHideKeyboard, so dismissing the keyboard
            // commits whatever was typed into the tag box.
            if (isShowKeyboard) {//显示着键盘，则进行判断键盘是否隐藏
                if (heightDiff <= statusBarHeight) {
                    isShowKeyboard = false;
                    Log.d("GJH", "Listener");
                    onHideKeyboard();
                }
            } else {//没有显示键盘，则进行判断是否显示
                if (heightDiff > statusBarHeight) {//显示了键盘
                    isShowKeyboard = true;
                }
            }

        }
    };

    /**
     * Applies the same rules as the Done action. It ignores blank text, and it rejects a name
     * equal to an existing real tag (the loop stops before the trailing placeholder). It adds
     * while the size is at most 3, using the field editText, and it does not clear that box's text
     * itself.
     */
    private void onHideKeyboard() {
        Log.d("GJH", "onKeyboardHidden");
        String msg = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            Log.d("GJH", "Msg:" + msg);
            if (mList_tags.size() > 1) {
                for (int i = 0; i < mList_tags.size() - 1; i++) {
                    if (mList_tags.get(i).name.equals(msg)) {
                        ToastUtils.showShort("已有相同标签");
                        return;
                    }
                }
            }

            if (mList_tags.size() <= 3) {
                MateTags tags = new MateTags(1, msg);
                mList_tags.add(mList_tags.size() - 1, tags);
                if (mList_tags.size() == 4) {
                    hasAddTagEditText = false;
                    mList_tags.remove(3);
                }
            }
            mTagsAdapter.notifyDataChanged();
        }
    }

    /**
     * Seeds mList_tags with one placeholder and builds the adapter for mTags_lables. Each item is
     * inflated fresh and shows either an input box or a label, depending on isDef, and a tap on a
     * label reveals that item's delete button.
     */
    private void initTags() {
        mList_tags.add(new MateTags());
        mTagsAdapter = new TagAdapter<MateTags>(mList_tags) {
            @Override
            public View getView(FlowLayout parent, final int position, MateTags o) {
                RelativeLayout content = (RelativeLayout) LayoutInflater.from(PublishMate1Activity.this).inflate(R.layout.item_mate_tags, mTags_lables, false);
                // Reassigned on every getView call. Both the Done listener below and
                // onHideKeyboard read this field rather than a view held per item.
                editText = (EditText) content.findViewById(R.id.et_mate_tags);
                final TextView textView = (TextView) content.findViewById(R.id.tv_mate_tags);
                final TextView del = (TextView) content.findViewById(R.id.tv_mate_del);
                LinearLayout layout = (LinearLayout) content.findViewById(R.id.ll_mate_content);
                // isDef 0 shows the input box and 1 shows the label; any other value leaves both
                // at their layout defaults.
                switch (o.isDef) {
                    case 0:
                        textView.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        textView.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.GONE);
                        break;
                }
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Done hides the keyboard first, then runs the duplicate and three-tag
                        // checks on the typed text. Returning true consumes the action, while any
                        // other action is left to default handling.
                        if (i == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                            }
                            String tmp = editText.getText().toString();
                            if (!TextUtils.isEmpty(tmp)) {
                                if (mList_tags.size() > 1) {
                                    List<MateTags> tmpList = new ArrayList<MateTags>();
                                    for (int index = 0; index < mList_tags.size() - 1; index++) {
                                        if (mList_tags.get(index).name.equals(tmp)) {//相同的标签存在
                                            ToastUtils.showShort("已有相同标签");
                                            return true;
                                        }
                                    }
                                }

                                // A size of at most 3 allows one more tag before the placeholder.
                                // Reaching 4 means a third tag was just added, so the placeholder
                                // at index 3 is dropped and the flag is cleared.
                                if (mList_tags.size() <= 3) {
                                    MateTags tags = new MateTags(1, tmp);
                                    mList_tags.add(mList_tags.size() - 1, tags);
                                    if (mList_tags.size() == 4) {
                                        hasAddTagEditText = false;
                                        mList_tags.remove(3);//限制只能取前三个,故移除第四个EditText
                                    }
                                }
                                mTagsAdapter.notifyDataChanged();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        del.setVisibility(View.VISIBLE);
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the item at the position captured when this view was built. If
                        // the list was full with no placeholder, a new one (isDef 0, empty name)
                        // is added at index 2, which is the end after one of three tags is gone:
                        // [A,B,C] → [A,C] → [A,C,P].
                        mList_tags.remove(position);
                        if (!hasAddTagEditText) {
                            mList_tags.add(2, new MateTags(0, ""));
                            hasAddTagEditText = true;
                        }
                        mTagsAdapter.notifyDataChanged();
                    }
                });
                textView.setText(o.name);
                return content;
            }
        };

        mTags_lables.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                return false;
            }
        });
        mTags_lables.setAdapter(mTagsAdapter);
    }

    //获取数据准备发送到下一页
    private boolean getDataForNextPage() {
        // Reads every field, trimmed, then checks them in a fixed order: start date, title, end
        // date, start place, end place, car, tags, description. The first empty one shows a toast
        // and returns false. Each field that passes is written to the bundle before the next check
        // runs.
        beginDate = mTextView_starttime.getText().toString().trim();
        title = mEditText_title.getText().toString().trim();
        endDate = mTextView_endtime.getText().toString().trim();
        beginPosition = mTextView_statradd.getText().toString().trim();
        endPosition = mTextView_stopadd.getText().toString().trim();
        car = mTextView_car.getText().toString().trim();
        tag = "";
        // Joins every entry whose name is neither null nor empty, each followed by a space, so
        // [A,B,P] with an empty placeholder gives "A B ". With size 1 only the placeholder exists,
        // so tag stays empty and the tag check fails.
        if (mList_tags.size() > 1) {
            for (int i = 0; i < mList_tags.size(); i++) {
                String name = mList_tags.get(i).name;
                if (!TextUtils.isEmpty(name)) {
                    tag = tag + name + " ";
                }
            }
        }

        text = mEditText_desc.getText().toString().trim();

        if (TextUtils.isEmpty(beginDate)) {
            ToastUtils.showShort("请设置起始时间");
            return false;
        } else {
            bundle.putString("beginDate", beginDate);
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort("请设置题目");
                return false;
            } else {
                bundle.putString("title", title);
                if (TextUtils.isEmpty(endDate)) {
                    ToastUtils.showShort("请设置结束时间");
                    return false;
                } else {
                    bundle.putString("endDate", endDate);
                    if (TextUtils.isEmpty(beginPosition)) {
                        ToastUtils.showShort("请设置起始地点");
                        return false;
                    } else {
                        bundle.putString("beginPosition", beginPosition);
                        // Coordinates go out as strings through concatenation, for example 0.0
                        // becomes "0.0" when no place was chosen.
                        bundle.putString("beginLongitude", mStartPlace_longitude + "");
                        bundle.putString("beginLatitude", mStartPlace_latitude + "");
                        if (TextUtils.isEmpty(endPosition)) {
                            ToastUtils.showShort("请设置结束地点");
                            return false;
                        } else {
                            bundle.putString("endPosition", endPosition);
                            bundle.putString("endLongitude", mEndPlace_longitude + "");
                            bundle.putString("endLatitude", mEndPlace_latitude + "");
                            if (TextUtils.isEmpty(car)) {
                                ToastUtils.showShort("请设置车辆");
                                return false;
                            } else {
                                bundle.putString("car", car);
                                if (TextUtils.isEmpty(tag)) {
                                    ToastUtils.showShort("请选择标签");
                                    return false;
                                } else {
                                    bundle.putString("tag", tag);
                                    if (TextUtils.isEmpty(text)) {
                                        ToastUtils.showShort("请输入内容");
                                        return false;
                                    } else {
                                        bundle.putString("text", text);
                                        // Passing points are sent as a JSON array of Point objects
                                        // in the map's order, or as an empty string when none were
                                        // chosen.
                                        if(mMapPassing.size() == 0){
                                            bundle.putString("pointsList","");
                                        }else {
                                            Gson gson = new Gson();
                                            pointsList = gson.toJson(new ArrayList<>(mMapPassing.values()));
                                            bundle.putString("pointsList", pointsList );
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return true;

    }

    /**
     * The injector routes every listed id to this method. The local bundle hides the field, so
     * nothing here touches the data sent to the next step.
     */
    @OnClick({R.id.date1, R.id.date2, R.id.car, R.id.tv_activity_publish_tour_step1_startAddress, R.id.tv_activity_publish_tour_step1_stopAddress, R.id.tourLine, R.id.iv_activity_publish_mate_step1_pmore, R.id.tv_activity_publish_mate_step1_plist})
    public void onClick(View view) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.date1:
                getData(mTextView_starttime, DATE_START);
                break;
            case R.id.date2:
                getData(mTextView_endtime, DATE_END);
                break;
            case R.id.car://从车库选车
                intent = new Intent(this, ChooseCarActivity.class);
                bundle.clear();
                bundle.putInt("choosetype", 0);
                intent.putExtras(bundle);
                // The bundle is also passed as the launch options. The result comes back under
                // GET_CARS and is read from the extra selectedCar.
                startActivityForResult(intent, GET_CARS, bundle);
                break;
            case R.id.tv_activity_publish_tour_step1_startAddress:
                intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResult(intent, START_LINE);
                break;
            case R.id.tv_activity_publish_tour_step1_stopAddress:
                intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResult(intent, STOP_LINE);
                break;
            // Both the route label and the more-points icon add one passing point through the
            // TOUR_LINE result.
            case R.id.tourLine://途径路线
            case R.id.iv_activity_publish_mate_step1_pmore:
                intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResult(intent, TOUR_LINE);
                break;
            case R.id.tv_activity_publish_mate_step1_plist:
                intent = new Intent(this, PointListActivity.class);
                bundle.clear();
                // Sends the current points as an ArrayList so they can travel as a Serializable
                // extra. PointListActivity returns the edited list under POINTS_LIST, which then
                // replaces the map.
                bundle.putSerializable("points",new ArrayList<Point>(mMapPassing.values()));
                intent.putExtras(bundle);
                startActivityForResult(intent,POINTS_LIST);
                break;
        }

    }

    /**
     * The zero-based month is shifted by one to build text such as year-3-5 for month index 2.
     * Parsing unpadded numbers against yyyy-MM-dd still succeeds, giving a Date at the start of
     * today.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            now = dateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker on today's date. A date before today is rejected. Otherwise the date is
     * stored as start or end, and if both are set and the end falls before the start, the change
     * is rolled back and the label is left as it was. Only an accepted date reaches the label.
     */
    private void getData(final TextView textView, final int type) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Date date = null;
                try {
                    date = dateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    if (date.before(now)) {
                        ToastUtils.showShort("结伴时间不能早于今天");
                        return;
                    }
                    // Kept so that a rejected range can restore the value that was there before
                    // this pick.
                    Date previous = type == DATE_START ? mData_start : mData_end;
                    switch (type) {
                        case DATE_START:
                            mData_start = date;
                            break;
                        case DATE_END:
                            mData_end = date;
                            break;
                    }
                    if (mData_start != null && mData_end != null) {
                        if (mData_end.before(mData_start)) {
                            ToastUtils.showShort("结束时间不能早于开始时间");
                            if (type == DATE_START) {
                                mData_start = previous;
                            } else {
                                mData_end = previous;
                            }
                            return;
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-formats the accepted date with the month shifted by one and no zero padding,
                // the same form the picker values were parsed from.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int calYear = calendar.get(Calendar.YEAR);
                int calMonth = calendar.get(Calendar.MONTH);
                int calDay = calendar.get(Calendar.DAY_OF_MONTH);
                textView.setText(calYear + "-" + (calMonth + 1) + "-" + calDay);
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show();
    }

    /**
     * Plain launch with no extras; the user fills every field on this screen.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PublishMate1Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Any result code other than 0 (RESULT_CANCELED) is processed, and each branch reads its own
     * extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 0 ) {
            switch (requestCode) {

                case MY_CAR:
                    mTextView_car.setText(data.getStringExtra("carName"));
                    break;
                // Shows the picked address and keeps its coordinates for the bundle. The same
                // happens for the end place below.
                case START_LINE://起始地点
                    Locations start = (Locations) data.getSerializableExtra("result");
                    mTextView_statradd.setText(start.address);
                    mStartPlace_longitude = start.longitude;
                    mStartPlace_latitude = start.latitude;
                    break;
                case STOP_LINE://结束地点
                    Locations end = (Locations) data.getSerializableExtra("result");
                    mTextView_stopadd.setText(end.address);
                    mEndPlace_longitude = end.longitude;
                    mEndPlace_latitude = end.latitude;
                    break;
                // Switches the route area into list mode, adds the point keyed by its latitude
                // string, and redraws the names joined by commas. deleteCharAt(0) removes the
                // leading comma, and there is always at least the point just added.
                case TOUR_LINE://途经点
                    mPointMore.setVisibility(View.VISIBLE);
                    mPointList.setVisibility(View.VISIBLE);
                    tourLine.setVisibility(View.GONE);
                    Locations passing = (Locations) data.getSerializableExtra("result");
                    Point point = new Point();
                    point.setName(passing.address);
                    point.setLatitude(passing.latitude);
                    point.setLongitude(passing.longitude);
                    mMapPassing.put(passing.latitude+"",point);
                    List<Point> listPoint = new ArrayList<Point>(mMapPassing.values());
                    StringBuilder mTours = new StringBuilder();
                    for ( Point point1 : listPoint)
                        mTours.append(",").append(point1.getName());
                    mTours.deleteCharAt(0);
                    mPointList.setText(mTours.toString());
                    break;
                case GET_CARS://车辆
                    // The non-short-circuit & evaluates both sides. The chosen car arrives as
                    // selectedCar, and the label changes only on RESULT_OK.
                    boolean carSuccess = data != null & resultCode == Activity.RESULT_OK;
                    if (carSuccess) {
                        mTextView_car.setText(data.getStringExtra("selectedCar"));
                    }
                    break;
                // Replaces the map with the returned list, keyed again by latitude. An empty list
                // brings back the single route label and hides the list views. Otherwise the names
                // are joined with commas, so points X and Y give "X,Y".
                case POINTS_LIST:
                    mMapPassing.clear();
                    List<Point> pointes = (List<Point>) data.getExtras().getSerializable("points");
                    for (Point point1:pointes){
                        mMapPassing.put(""+point1.getLatitude(),point1);
                    }
                    if(pointes.size()==0){
                        mPointMore.setVisibility(View.GONE);
                        mPointList.setVisibility(View.GONE);
                        mPointList.setText("");
                        tourLine.setVisibility(View.VISIBLE);
                        break;
                    }
                    StringBuilder builer = new StringBuilder();
                    for (int i = 0; i < pointes.size(); i++) {
                        builer.append(",").append(pointes.get(i).getName());
                    }
                    builer.deleteCharAt(0);
                    mPointList.setText(builer.toString());
                    break;
            }
        }
    }

    /**
     * Posted by the second step so that this first step closes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(PublishMate2Activity.ClosePublisMate mate) {
        finish();
    }

    /**
     * Only type 3 with a non-empty name sets the car label; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCar(PublishTourStep2Activity.ClosePublishTour tour) {
        switch (tour.type) {
            case 3:
                if (!TextUtils.isEmpty(tour.name)) {
                    mTextView_car.setText(tour.name);
                }
                break;
        }
    }

    /**
     * Undoes init's registrations. Below API 16 it uses the older removeGlobalOnLayoutListener,
     * because removeOnGlobalLayoutListener is only available from API 16.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT < 16) {
            mLinearMain.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            mLinearMain.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }
}

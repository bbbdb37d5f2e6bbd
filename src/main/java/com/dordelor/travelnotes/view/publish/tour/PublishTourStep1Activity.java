/*
 * Collects the first page of a tour post, then checks it, saves it as a TourS1 draft and starts
 * step two with a bundle of the same values. On open, a saved step-1 draft refills every field, so
 * leaving and coming back keeps the inputs. Places and passing points come back from
 * LocationSearchActivity, the car from ChooseCarActivity or an EventBus event, and the cover from
 * the image picker. The fields mStartPlace, mStopPlace, mPoints and mCoverPath hold what the
 * labels alone cannot.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.Locations;
import com.dordelor.travelnotes.model.Point;
import com.dordelor.travelnotes.model.TourS1;
import com.dordelor.travelnotes.utils.TourDraftManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布游记第一步: title, cover, tags, dates, places, passing points, car and a fault note. The
 * inputs are kept as the step-1 draft (TourS1) and handed to PublishTourStep2Activity.
 */
public class PublishTourStep1Activity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the five pickers; onActivityResult routes each result by them.
     */
    private static final int COVER = 0;
    private static final int START_PLACE = 1;
    private static final int STOP_PLACE = 2;
    private static final int PASSING = 3;
    private static final int CAR = 4;

    private EditText mTitle, mTag1, mTag2, mBeginDate, mEndDate, mFaultTags, mFaultReason;
    private TextView mCover, mStart, mStop, mPassing, mCar;
    private String mCoverPath = "";
    /**
     * Placeholders until a place is picked or a draft supplies one; next() reads their coordinates
     * either way.
     */
    private Locations mStartPlace = new Locations("", 0);
    private Locations mStopPlace = new Locations("", 0);
    /**
     * Passing points in the order they were picked; each pick appends one, and none are removed
     * here.
     */
    private List<Point> mPoints = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishTourStep1Activity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_tour_step1;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // Registered at the start of init so that close and car events reach this screen for its
        // whole life; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mTitle = (EditText) findViewById(R.id.tour_title);
        mTag1 = (EditText) findViewById(R.id.et_activity_publish_tour_step1_tag1);
        mTag2 = (EditText) findViewById(R.id.et_activity_publish_tour_step1_tag2);
        mBeginDate = (EditText) findViewById(R.id.et_activity_publish_tour_step1_begin);
        mEndDate = (EditText) findViewById(R.id.et_activity_publish_tour_step1_end);
        mFaultTags = (EditText) findViewById(R.id.et_activity_publish_tour_step1_faulttags);
        mFaultReason = (EditText) findViewById(R.id.et_activity_publish_tour_step1_faultreason);
        mCover = (TextView) findViewById(R.id.tv_activity_publish_tour_step1_cover);
        mStart = (TextView) findViewById(R.id.tv_activity_publish_tour_step1_startAddress);
        mStop = (TextView) findViewById(R.id.tv_activity_publish_tour_step1_stopAddress);
        mPassing = (TextView) findViewById(R.id.tourLine);
        mCar = (TextView) findViewById(R.id.car);
        // One listener serves all five pickers, and onClick tells them apart by id.
        for (View v : new View[]{mCover, mStart, mStop, mPassing, mCar}) {
            v.setOnClickListener(this);
        }
        MyTitle title = (MyTitle) findViewById(R.id.title);
        title.setTitleName(getString(R.string.publish_tour1));
        title.setBack(this);
        title.setRightButton(getString(R.string.next_step), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        if (TourDraftManager.getInstance().hasS1Draft()) {
            // The draft stores the display texts and the two locations separately, so labels and
            // coordinates are restored independently.
            TourS1 draft = TourDraftManager.getInstance().getTourS1();
            mTitle.setText(draft.title);
            mTag1.setText(draft.tag1);
            mTag2.setText(draft.tag2);
            mBeginDate.setText(draft.beginData);
            mEndDate.setText(draft.endData);
            mStart.setText(draft.beginPlace);
            mStop.setText(draft.endPlace);
            // A draft without stored locations keeps the placeholder places.
            if (draft.beginLocation != null) {
                mStartPlace = draft.beginLocation;
            }
            if (draft.endLocation != null) {
                mStopPlace = draft.endLocation;
            }
            mCar.setText(draft.car);
            mFaultTags.setText(draft.carDefaultTag);
            mFaultReason.setText(draft.carDefaultDesc);
            setCover(draft.titleImg);
            // Passing points are stored in the draft as JSON and parsed back here; an empty string
            // leaves the list empty.
            if (!TextUtils.isEmpty(draft.passingPoint)) {
                mPoints = new Gson().fromJson(draft.passingPoint, new TypeToken<List<Point>>() {
                }.getType());
                showPoints();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_publish_tour_step1_cover:
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), COVER);
                break;
            case R.id.tv_activity_publish_tour_step1_startAddress:
                startActivityForResult(new Intent(this, LocationSearchActivity.class), START_PLACE);
                break;
            case R.id.tv_activity_publish_tour_step1_stopAddress:
                startActivityForResult(new Intent(this, LocationSearchActivity.class), STOP_PLACE);
                break;
            case R.id.tourLine:
                startActivityForResult(new Intent(this, LocationSearchActivity.class), PASSING);
                break;
            case R.id.car:
                Intent car = new Intent(this, ChooseCarActivity.class);
                car.putExtra("choosetype", 0);
                startActivityForResult(car, CAR);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends here for every request, including a cancelled pick.
        if (data == null) {
            return;
        }
        // The picker reports with its own result code, so the cover is checked before the
        // RESULT_OK branch.
        if (requestCode == COVER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                setCover(images.get(0).path);
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_PLACE:
                    // The result extra is a Locations; its address becomes the label, and the
                    // whole object is kept for its coordinates.
                    mStartPlace = (Locations) data.getSerializableExtra("result");
                    mStart.setText(mStartPlace.address);
                    break;
                case STOP_PLACE:
                    mStopPlace = (Locations) data.getSerializableExtra("result");
                    mStop.setText(mStopPlace.address);
                    break;
                case PASSING:
                    Locations passing = (Locations) data.getSerializableExtra("result");
                    // Each passing pick becomes a Point whose name, longitude and latitude are
                    // copied from the result.
                    Point point = new Point();
                    point.setName(passing.address);
                    point.setLongitude(passing.longitude);
                    point.setLatitude(passing.latitude);
                    mPoints.add(point);
                    showPoints();
                    break;
                case CAR:
                    mCar.setText(data.getStringExtra("selectedCar"));
                    break;
            }
        }
    }

    private void setCover(String path) {
        // A null path becomes empty, which clears the label and makes next() report a missing
        // cover.
        mCoverPath = path == null ? "" : path;
        // Shows only the file name: /sdcard/DCIM/a.jpg shows as a.jpg, and a path with no slash
        // shows in full.
        mCover.setText(mCoverPath.substring(mCoverPath.lastIndexOf("/") + 1));
    }

    private void showPoints() {
        StringBuilder names = new StringBuilder();
        for (Point p : mPoints) {
            // Names are joined with dashes and no leading dash; for example, points A, B and C
            // show as A-B-C.
            names.append(names.length() == 0 ? "" : "-").append(p.getName());
        }
        mPassing.setText(names);
    }

    private String text(TextView view) {
        return view.getText().toString().trim();
    }

    private void next() {
        // Only the title and cover are required; every other field may be left empty.
        if (TextUtils.isEmpty(text(mTitle))) {
            ToastUtils.showShort("请输入游记标题");
            return;
        }
        if (TextUtils.isEmpty(mCoverPath)) {
            ToastUtils.showShort("请选择封面");
            return;
        }
        // The same JSON goes into both the draft and the bundle, and an empty list gives an empty
        // string rather than "[]".
        String points = mPoints.isEmpty() ? "" : new Gson().toJson(mPoints);
        TourS1 draft = new TourS1(text(mTitle), mCoverPath, text(mTag1), text(mTag2),
                text(mBeginDate), text(mEndDate), text(mStart), text(mStop), points, text(mCar),
                text(mFaultTags), text(mFaultReason));
        draft.beginLocation = mStartPlace;
        draft.endLocation = mStopPlace;
        // The draft is saved before step two starts, so reopening this screen refills the inputs.
        TourDraftManager.getInstance().saveTourS1(draft);
        Bundle bundle = new Bundle();
        bundle.putString("title", text(mTitle));
        bundle.putString("beginDate", text(mBeginDate));
        bundle.putString("endDate", text(mEndDate));
        bundle.putString("beginPosition", text(mStart));
        bundle.putString("endPosition", text(mStop));
        // Coordinates are sent as strings taken from the kept Locations objects, not from the
        // label text.
        bundle.putString("beginLongitude", mStartPlace.longitude + "");
        bundle.putString("beginLatitude", mStartPlace.latitude + "");
        bundle.putString("endLongitude", mStopPlace.longitude + "");
        bundle.putString("endLatitude", mStopPlace.latitude + "");
        bundle.putString("car", text(mCar));
        // Tags are joined with one space and then trimmed: sea and mountain give "sea mountain",
        // while sea alone gives "sea".
        bundle.putString("tags", (text(mTag1) + " " + text(mTag2)).trim());
        bundle.putString("faultReason", text(mFaultReason));
        bundle.putString("faultTags", text(mFaultTags));
        // Step two receives the cover as a local path and the passing points as the JSON string.
        bundle.putString("mTitleImgPath", mCoverPath);
        bundle.putString("mList_passing", points);
        PublishTourStep2Activity.start(this, bundle);
    }

    /**
     * Type 3 brings the car picked in MyCarsActivity; the others end the publish flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePublishTour(PublishTourStep2Activity.ClosePublishTour event) {
        if (event.type == 3) {
            mCar.setText(event.name);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after teardown stops events from reaching a finished screen.
        EventBus.getDefault().unregister(this);
    }
}

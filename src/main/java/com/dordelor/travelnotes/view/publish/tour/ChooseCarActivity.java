/*
 * Two-pane car picker: the left list shows brands, and the right list shows the ChangjiaEntity
 * rows of the selected brand with their series tags, where CarAdapter2 returns the chosen series
 * to the caller. On start it reads the mode and the existing cars from the intent, shows a loading
 * state and queues one getCarsAPI request. That response builds both adapters, defaults the right
 * pane to the first brand and wires brand clicks. The activity also closes itself when a
 * ClosePublishTour event arrives, and it offers a title button that opens MyCarsActivity.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.api.APIHelper;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.CarsResponse;
import com.dordelor.travelnotes.model.UserCar;
import com.dordelor.travelnotes.network.request.GetCarAPI;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.view.mine.MyCarsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择车辆
 */
public class ChooseCarActivity extends AbsBaseActivity {
    public static final String TAG = "ChooseCarActivity";


    @InjectView(R.id.title)
    MyTitle title;

    @InjectView(R.id.listview1)
    ListView listview1;

    @InjectView(R.id.listview2)
    ListView listview2;

    private CarAdapter1 adapter1;
    private CarAdapter2 adapter2;
    private CarsResponse carsResponse;
    private String carName="";
    private String mCarId = "";
    /**
     * mType and mListCars are public because CarAdapter2 reads them: a non-zero mType makes a
     * chosen series also get saved via AddCar, and mListCars feeds the duplicate check.
     */
    public int mType = 0;
    public List<UserCar> mListCars = new ArrayList<>();
    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_car;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        // Registered here and unregistered in onDestroy, so the subscription lasts for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        // getExtras() must be non-null, so the activity has to be started with a bundle, as
        // start() does; a missing choosetype defaults to 0.
        mType = getIntent().getExtras().getInt("choosetype",0);
        if(mType == 1)
        {
            // Only mode 1 replaces the empty default list with the cars passed in as a
            // serializable extra.
            mListCars = (List<UserCar>) getIntent().getExtras().getSerializable("cars");
        }
        // The loading state is cleared in both the response path and the error path of getCarsAPI.
        showLoading();
        APIHelper.getInstance().putAPI(new getCarsAPI());
        setMyTitle();
    }

    /**
     * Delivered on the main thread, so finishing here happens on the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void closeActivity(PublishTourStep2Activity.ClosePublishTour publishTour) {
        ChooseCarActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setMyTitle() {
        title.setTitleName(getString(R.string.select_car));
        title.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCarActivity.this.finish();
            }
        });
        title.setRightButton(getString(R.string.seltct_mycar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 2 is the type value this screen passes to MyCarsActivity in its bundle.
                bundle.putInt("type", 2);
                MyCarsActivity.start(ChooseCarActivity.this, bundle);
            }
        });
    }

    private void isSelected() {
    }

    private void getData() {
        HomeRequestHelper.getInstance().getCars(new MDBaseResponseCallBack<CarsResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CarsResponse response) {
                Log.d("Result", response.getMessage());

                carsResponse = response;
            }
        });
    }

    private void setSelectedBrand() {
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps at most one brand highlighted.
                resetStatus();
                carsResponse.getItems().get(position).setIsSelected(true);
                // The right pane gets a new adapter for the clicked brand instead of reusing the
                // old one, and adapter1 is refreshed so the highlight moves to the clicked row.
                adapter2 = new CarAdapter2(ChooseCarActivity.this,carsResponse.getItems().get(position).getChangjia());
                listview2.setAdapter(adapter2);
                adapter1.notifyDataSetChanged();

            }
        });
    }

    private void resetStatus(){
        for(int i=0;i<carsResponse.getItems().size();i++){
            carsResponse.getItems().get(i).setIsSelected(false);
        }
    }

    /**
     * Callers pass the bundle that init reads; it should carry choosetype and, for type 1, the
     * cars list.
     */
    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, ChooseCarActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Sends the chosen series to the server as a UserCar; both callbacks are empty, so the screen
     * neither waits for nor reacts to the outcome.
     */
    public void AddCar(String carId,String car){
        UserCar userCar = new UserCar();
        userCar.setCar(car);
        userCar.setCarId(carId);
        PublishRequestHelper.getInstance().addCar(userCar, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
            }
        });
    }




    private void getCarData() {
        PublishRequestHelper.getInstance().getCarsData(new MDBaseResponseCallBack<CarsResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(CarsResponse response) {
                carsResponse = response;
                adapter1 = new CarAdapter1(ChooseCarActivity.this,carsResponse);
                listview1.setAdapter(adapter1);

                adapter2 = new CarAdapter2(ChooseCarActivity.this,carsResponse.getItems().get(0).getChangjia());
                listview2.setAdapter(adapter2);


                setSelectedBrand();

            }
        });
    }

    public class getCarsAPI extends GetCarAPI<CarsResponse> {

        @Override
        protected String getAPIUrl() {
            return "http://api.chooseauto.com.cn/getcar.aspx";
        }

        @Override
        protected Class<CarsResponse> getResponseDataClazz() {
            return CarsResponse.class;
        }

        @Override
        protected void OnResponse(CarsResponse data) {
            try{
                // Loading is dismissed first so that it clears even if building the lists below
                // throws.
                dismissLoading();
                carsResponse = data;
                adapter1 = new CarAdapter1(ChooseCarActivity.this,carsResponse);
                listview1.setAdapter(adapter1);

                // The right pane starts with the first brand's entries even though no brand row is
                // flagged as selected yet; an empty item list throws here, and the catch below
                // only logs it, leaving listview2 empty and brand clicks unwired.
                adapter2 = new CarAdapter2(ChooseCarActivity.this,carsResponse.getItems().get(0).getChangjia());
                listview2.setAdapter(adapter2);

                adapter2.getResult(new CarAdapter2.onGetResult() {
                    @Override
                    public void getResult(String car) {
                        carName = car;
                    }

                    @Override
                    public void getCarId(String carid) {
                        mCarId = carid;
                    }
                });

                // Brand clicks are wired only after carsResponse and adapter1 exist, because the
                // click handler uses both.
                setSelectedBrand();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void OnError(Exception error) {
            // A failed request clears loading and shows a retry message; both lists stay empty.
            dismissLoading();
            showErrorMsg("请求超时，请重试");
        }
    }
}

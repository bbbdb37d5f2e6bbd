/*
 * Fills the right-hand list for one brand: each row is a ChangjiaEntity with its name and a flow
 * of tags, one per XilieEntity in its getXilie() list. Tapping a tag ends the choice. The tag's
 * series is checked against the cars the host activity already holds, its name and id go back to
 * the caller as the result, and the activity finishes. The adapter reads the activity's public
 * mListCars and mType, so it needs a ChooseCarActivity rather than any context.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.notes.travel.baselibrary.utils.ToastUtils;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.model.CarsResponse;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter2 extends BaseAdapter {

    private List<CarsResponse.ItemsEntity.ChangjiaEntity> list;
    private LayoutInflater layoutInflater;
    private ChooseCarActivity activity;

    public CarAdapter2(ChooseCarActivity activity, List<CarsResponse.ItemsEntity.ChangjiaEntity> list) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_car_2, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.xilie = (TextView) convertView.findViewById(R.id.xilie);
        holder.tags = (TagFlowLayout) convertView.findViewById(R.id.tf_item_car_2_tags);
        holder.xilie.setText(list.get(position).getName());
        // Final so that the tag click listener below can read the same list by tag position.
        final List<CarsResponse.ItemsEntity.ChangjiaEntity.XilieEntity> xilie = list.get(position).getXilie();

        List<String> tags = new ArrayList<>();
        // Tag labels follow the xilie order, so a tag's position indexes straight back into xilie.
        for(int i=0;i<xilie.size();i++){
            tags.add(xilie.get(i).getName());
        }
        // Only one tag in this row can be selected at a time.
        holder.tags.setMaxSelectCount(1);
        // A fresh TagAdapter is set on every bind, so a recycled row always shows the tags for its
        // current position.
        holder.tags.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_cars_tags,holder.tags,false);
                tv.setText(s);
                return tv;
            }

        });
        holder.tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.d("GJH",xilie.get(position).getName());
                // An empty series name is refused with a toast, and the activity stays open.
                if(!TextUtils.isEmpty(xilie.get(position).getName()))
                {

                    // Duplicate check: if any car in mListCars has a car name equal to this series
                    // name, a toast is shown and nothing is returned. mListCars is only filled
                    // from the intent when mType is 1; otherwise it starts empty and the check
                    // never matches.
                    for(int i=0;i<activity.mListCars.size();i++)
                    {
                        if(activity.mListCars.get(i).getCar().equals(xilie.get(position).getName()))
                        {
                            ToastUtils.showShort("您已经添加过该车辆，请重新选择");
                            return true;
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("selectedCar", xilie.get(position).getName());
                    intent.putExtra("selectedCarId",xilie.get(position).getId());


                    // For any mType other than 0, the series is also sent to the server through
                    // AddCar before finishing; that request runs on its own and its outcome is not
                    // awaited.
                    if(activity.mType != 0)
                    {
                        activity.AddCar(xilie.get(position).getId(),xilie.get(position).getName());
                    }
                    // -1 is the value of Activity.RESULT_OK, so the caller receives selectedCar
                    // and selectedCarId as a successful result.
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                else
                {
                    ToastUtils.showShort("请选择车辆");
                }
                return false;
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView xilie;
        private TagFlowLayout tags;
    }


    private onGetResult onGetResult;

    public void getResult(onGetResult onGetResult) {
        this.onGetResult = onGetResult;
    }

    public interface onGetResult {
        void getResult(String car);

        void getCarId(String carid);

    }

}

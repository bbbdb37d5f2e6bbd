/*
 * Supplies the left-hand brand list: one row per entry in the response's item list, showing its
 * name and highlighting the entry whose selected flag is set. The flags live on the shared
 * response object, so the activity flips them and then calls notifyDataSetChanged to repaint the
 * highlight.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.model.CarsResponse;

public class CarAdapter1 extends BaseAdapter {

    private CarsResponse carsResponse;
    private LayoutInflater layoutInflater;
    private Context context;

    public CarAdapter1(Context context,CarsResponse carsResponse) {
        this.carsResponse = carsResponse;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Count and items read the response live, so it must hold a non-null item list for as long
        // as this adapter is attached.
        return carsResponse.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return carsResponse.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a holder is created once per inflated view and found again later
        // through the view's tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_car_1, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.carname = (TextView) convertView.findViewById(R.id.carname);
        holder.carname.setText(carsResponse.getItems().get(position).getName());

        // Selected rows get the T12 colour and every other row is reset to white, which a recycled
        // row needs so that an old highlight does not carry over.
        if(carsResponse.getItems().get(position).isSelected()) {
            holder.carname.setBackgroundColor(context.getResources().getColor(R.color.T12));
        }
        else
        {
            holder.carname.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView carname;
    }
}

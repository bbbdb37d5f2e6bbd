// Stand-in for the image picker library (com.lzy.imagepicker): a grid of the device's images from
// MediaStore, drawn by ImagePicker's ImageLoader; the user picks up to the select limit and confirms, and
// the activity answers RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS (an ArrayList<ImageItem> of file paths).
// Back answers RESULT_CANCELED.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    /**
     * The selection starts empty each time the activity opens, unlike the library, whose
     * ImagePicker keeps the chosen images between openings.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // Images are read on the main thread into one list, newest first, unlike the library,
        // which loads them in the background and groups them by folder.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF303135);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(30, 30, 30, 30);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(ImageGridActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    ImageView image = new ImageView(ImageGridActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                    TextView mark = new TextView(ImageGridActivity.this);
                    mark.setGravity(Gravity.TOP | Gravity.RIGHT);
                    mark.setPadding(10, 10, 10, 10);
                    mark.setTextColor(Color.WHITE);
                    frame.addView(mark, new FrameLayout.LayoutParams(cell, cell));
                }
                String path = paths.get(position);
                ImageView image = (ImageView) frame.getChildAt(0);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, path, image, cell, cell);
                }
                TextView mark = (TextView) frame.getChildAt(1);
                boolean on = indexOf(path) >= 0;
                mark.setText(on ? "✔" : "");
                mark.setBackgroundColor(on ? 0x88000000 : Color.TRANSPARENT);
                return frame;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a cell toggles its selection here, unlike the library, where a tap
                // opens a preview of the image and a check box on the cell does the selecting.
                toggle(paths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) paths.add(path);
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        int index = indexOf(path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ImageItem item = new ImageItem();
            item.path = path;
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    private void updateConfirm() {
        confirm.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        confirm.setEnabled(!selected.isEmpty());
    }
}

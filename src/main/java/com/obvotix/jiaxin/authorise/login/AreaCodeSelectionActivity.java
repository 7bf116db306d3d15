/*
 * Parses the area code JSON with Gson in onCreate, copies the top entries and then all entries
 * into one list, and shows that list in a ListView through an inner adapter. A tap returns the
 * tapped entry's code and finishes, so a code listed in both sections gives the same answer from
 * either row. startAreaCodeSelectionForResult opens the screen with request code 10001.
 */
package com.obvotix.jiaxin.authorise.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.data.AreaData;
import com.obvotix.jiaxin.data.CityEntity;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 区号选择: lists the area codes of res/raw/area_code.json, the common ones first, then all of
 * them. A tap answers result code 10001 with the extra "area_code", e.g. "+86".
 */
public class AreaCodeSelectionActivity extends BaseActivity {

    /**
     * Used both as the request code and as the result code the caller must check.
     */
    public static final int REQUEST_CODE_AREA = 10001;

    public static final String EXTRA_AREA_CODE = "area_code";

    /**
     * Adapter positions index this list directly, so a tapped position maps to the entry shown in
     * that row.
     */
    private final List<CityEntity> cities = new ArrayList<>();

    public static void startAreaCodeSelectionForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AreaCodeSelectionActivity.class), REQUEST_CODE_AREA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigationBar().getMiddleTextView().setText(R.string.area_code_title);
        setContentView(R.layout.area_code_selection_activity);

        // The reader uses the platform default charset, which on Android is UTF-8.
        AreaData areaData = new Gson().fromJson(new InputStreamReader(
                getResources().openRawResource(R.raw.area_code)), AreaData.class);
        // Top entries come first, so an entry listed in both sections appears twice.
        cities.addAll(areaData.getTopCitys());
        cities.addAll(areaData.getAllCitys());

        ListView listView = findViewById(R.id.lv_area_code);
        listView.setAdapter(new AreaCodeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_AREA_CODE, cities.get(position).getCode());
                // The result code sent back is 10001, not RESULT_OK.
                setResult(REQUEST_CODE_AREA, data);
                finish();
            }
        });
    }

    private class AreaCodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public CityEntity getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; both text views are set on every call, so a recycled row never
            // keeps old values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_code_item, parent, false);
            }
            CityEntity city = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_area_name)).setText(city.getName());
            ((TextView) convertView.findViewById(R.id.tv_area_code)).setText(city.getCode());
            return convertView;
        }
    }
}

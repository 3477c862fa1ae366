/*
 * Shows a titled, single-choice list inside the floating window and reports the picked value on
 * the default EventBus. The list type comes from the fragment arguments under LIST_TYPE_KEY.
 * setupList runs from onCreateView and fills dataList and the adapter for that type. onItemClick
 * then reads the same dataList by position, so the rows and the click handling must stay built
 * from the one list. After posting a ListDataEvent with the chosen text and the list type, the
 * fragment pops itself.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LocationData;
import com.brabevio.sdk.oversea.core.common.entity.TRListData;
import com.brabevio.sdk.oversea.core.common.entity.TRLocationData;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.DataListAdapter;
import com.brabevio.sdk.oversea.core.floatwindow.event.ListDataEvent;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 列表选择界面
 */

public class ChoiceListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private TextView titleText;
    private ListView listView;
    private int listType;
    private DataListAdapter adapter;
    private ArrayList<TRListData> dataList = new ArrayList<TRListData>();


    /**
     * Arguments are attached only when extras is non-null, but setupList calls getArguments()
     * directly, so a bundle holding LIST_TYPE_KEY is expected here.
     */
    public static ChoiceListFragment newInstance(Bundle extras) {
        ChoiceListFragment fragment = new ChoiceListFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    /**
     * The three type constants are the values stored under LIST_TYPE_KEY. A missing key reads as
     * 0, which matches none of them: the title keeps its layout text and the list stays empty.
     */
    public static String LIST_TYPE_KEY = "listType";
    public static int TYPE_LOCATION = 1;
    public static int TYPE_AREA_CODE = 2;
    public static int TYPE_COMMUNICATION = 3;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_user_info_list", getActivity()), null);
        titleText = rootView.findViewById(ResourcesUtils.getID("tr_info_title", getActivity()));
        listView = rootView.findViewById(ResourcesUtils.getID("tr_info_list", getActivity()));
        setupList();

        return rootView;
    }

    private void setupList(){
        listType = getArguments().getInt(LIST_TYPE_KEY, 0);
        if(listType == TYPE_LOCATION){
            titleText.setText(ResourcesUtils.getString("turing_sdk_choose_location", getActivity()));
            // The location and area-code lists are built the same way from LocationData, one row
            // per entry holding the name and area code. They differ only in the title, the adapter
            // type and which field onItemClick sends.
            for(TRLocationData ld: LocationData.getLocationData()){
                dataList.add(new TRListData(ld.getChName(), ld.getAreaCode(), ""));
            }

        }else if(listType == TYPE_AREA_CODE){
            titleText.setText(ResourcesUtils.getString("turing_sdk_phone_area_code", getActivity()));
            for(TRLocationData ld: LocationData.getLocationData()){
                dataList.add(new TRListData(ld.getChName(), ld.getAreaCode(), ""));
            }
        }else if(listType == TYPE_COMMUNICATION){
            titleText.setText(ResourcesUtils.getString("turing_sdk_communication_way", getActivity()));
            // The communication list has a single row, and only its third field is filled, with
            // the email label string. The name is empty and the number is 0.
            dataList.add(new TRListData("",0, ResourcesUtils.getString("turing_sdk_email",getActivity())));

        }
        // The adapter receives listType as well as the rows, so it can render each type
        // differently.
        adapter = new DataListAdapter(getActivity(), listType, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch sends the field that matches the type. The area code is turned into text by
        // concatenating it with "", so a number 86 is posted as "86".
        if(listType == TYPE_LOCATION){
            EventBus.getDefault().post(new ListDataEvent( dataList.get(position).getCountry(), listType));
        }else if(listType == TYPE_AREA_CODE){
            EventBus.getDefault().post(new ListDataEvent("" + dataList.get(position).getNumber(), listType));
        }else if(listType == TYPE_COMMUNICATION){
            EventBus.getDefault().post(new ListDataEvent(dataList.get(position).getCommunication(), listType));
        }
        // popFragment runs after every click, even when no type branch matched.
        popFragment();
    }
}

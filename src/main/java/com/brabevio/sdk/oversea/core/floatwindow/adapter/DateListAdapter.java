package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.TRListDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChoiceListFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class DateListAdapter extends BaseAdapter{
    private Context context;
    private int mode;
    private ArrayList<TRListDate> dates = new ArrayList<>();
    private ViewHolder holder;

    /**
     * Instantiates a new Date list adapter.
     *
     * @param context the context
     * @param mode    the mode
     * @param dates   the dates
     */
    public DateListAdapter(Context context, int mode, ArrayList<TRListDate> dates)
    {
        this.context = context;
        this.mode = mode;
        this.dates = dates;
    }

    /**
     * Gets date.
     *
     * @param pos the pos
     * @return the date
     */
    public TRListDate getDate(int pos)
    {
        return dates.get(pos);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return getDate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_list_date",context), null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(ResourcesUtils.getID("tr_list_date",context));
            holder.leftText = convertView.findViewById(ResourcesUtils.getID("tr_date_left",context));
            holder.rightText = convertView.findViewById(ResourcesUtils.getID("tr_date_right",context));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mode == ChoiceListFragment.TYPE_LOCATION)
        {
            holder.leftText.setText(dates.get(position).getCountry());
            holder.rightText.setText("");
        }
        else if (mode == ChoiceListFragment.TYPE_AREA_CODE)
        {
            holder.leftText.setText(dates.get(position).getCountry());
            holder.rightText.setText(dates.get(position).getNumber() + "");
        }
        else if (mode == ChoiceListFragment.TYPE_COMMUNICATION)
        {
            holder.leftText.setText(dates.get(position).getCommunication());
            holder.rightText.setText("");
        }

        return convertView;
    }

    class ViewHolder
    {
        /**
         * The Container.
         */
        public LinearLayout container;
        /**
         * The Left text.
         */
        public TextView leftText, /**
         * The Right text.
         */
        rightText;
    }
}

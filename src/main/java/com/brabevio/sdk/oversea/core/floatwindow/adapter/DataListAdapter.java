/*
 * Feeds a ListView with TRListData rows, drawing each row from one layout with a left and a right
 * text. The mode given at construction, one of ChoiceListFragment's type constants, decides which
 * fields fill the two texts. Rows are recycled through a view holder kept in each row's tag.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.TRListData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChoiceListFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class DataListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Fixed for the adapter's life; a value matching none of the three types leaves both texts as
     * the layout or the recycled row had them.
     */
    private int mode;
    private ArrayList<TRListData> dataList = new ArrayList<>();
    /**
     * Only a scratch reference for the current getView call; the holder for each row lives in that
     * row's tag.
     */
    private ViewHolder holder;

    /**
     * Instantiates a new Data list adapter.
     *
     * @param context the context
     * @param mode    the mode
     * @param dataList the data list
     */
    public DataListAdapter(Context context, int mode, ArrayList<TRListData> dataList)
    {
        this.context = context;
        this.mode = mode;
        // Keeps the caller's list itself, not a copy, so changes to it show after
        // notifyDataSetChanged.
        this.dataList = dataList;
    }

    /**
     * Gets data.
     *
     * @param pos the pos
     * @return the data
     */
    public TRListData getData(int pos)
    {
        return dataList.get(pos);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_list_date",context), null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(ResourcesUtils.getID("tr_list_date",context));
            holder.leftText = convertView.findViewById(ResourcesUtils.getID("tr_date_left",context));
            holder.rightText = convertView.findViewById(ResourcesUtils.getID("tr_date_right",context));
            convertView.setTag(holder);
        }
        else
        {
            // Reused row: the holder stored in its tag avoids repeating the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        if (mode == ChoiceListFragment.TYPE_LOCATION)
        {
            holder.leftText.setText(dataList.get(position).getCountry());
            holder.rightText.setText("");
        }
        else if (mode == ChoiceListFragment.TYPE_AREA_CODE)
        {
            holder.leftText.setText(dataList.get(position).getCountry());
            // The int is turned into text by concatenation; setText with a bare int would be taken
            // as a resource id. A row ("China", 86, ...) shows China on the left and 86 on the
            // right.
            holder.rightText.setText(dataList.get(position).getNumber() + "");
        }
        else if (mode == ChoiceListFragment.TYPE_COMMUNICATION)
        {
            holder.leftText.setText(dataList.get(position).getCommunication());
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

/*
 * Shows a category list and highlights the row whose cid equals the selected id. getView binds the
 * icon and title from each OptionBean and picks either the highlighted or the plain colour set,
 * and setSelectId changes the selection and redraws. Until setSelectId is called, cid is 0, so a
 * category with cid 0 is the one highlighted.
 */
package com.ellaza.tlch.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.OptionBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SortListAdapter extends BaseAdapter {
    /**
     * Kept by reference; the caller changes it and then refreshes the adapter.
     */
    private List<OptionBean> mData;
    private Context mContext;
    private int cid;
    private DisplayImageOptions options ;

    public SortListAdapter(List<OptionBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sortlist_item, null);

            holder.Icon = (ImageView) convertView.findViewById(R.id.IconImg);
            holder.Indicator = (TextView) convertView.findViewById(R.id.IndicatorTxt);
            holder.name = (TextView) convertView.findViewById(R.id.NameTxt);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(mData.get(position).getImage(),holder.Icon,options);
        holder.name.setText(mData.get(position).getTitle());
        // Both branches set all three colours because rows are recycled; leaving one out would
        // carry an earlier row's highlight onto a reused view. In the plain state the indicator
        // takes the row's background colour, so it is not visible.
        if(mData.get(position).getCid() == cid){
            convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            holder.Indicator.setBackgroundColor(Color.parseColor("#FF9327"));
            holder.name.setTextColor(Color.parseColor("#FF9327"));
        }else{
            convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.Indicator.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.name.setTextColor(Color.parseColor("#727272"));
        }

        return convertView;
    }

    /**
     * Changes only which row is highlighted; the data list is untouched.
     */
    public void setSelectId(int cid){
        this.cid = cid;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView Icon;
        TextView Indicator;
        TextView name;
    }
}

/*
 * Feeds a home-screen list whose first four rows are fixed sections: a rolling focus-ad banner, a
 * three-column category grid, a one-column static-ad grid and an indicator row, followed by one
 * row per seller. Callers hand in the seller list at construction and push banner ads, static ads
 * and categories later through the update methods. Each update method refills a shared list and
 * asks the list to redraw. The banner and both grids read those same lists, so their click
 * handlers index straight into them, and every click is forwarded to the optional OnHomeListener.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.util.DistanceUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.ellaza.tlch.app.widget.imgrollview.ImgRollView;
import com.ellaza.tlch.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter{
	
	private Context mContext;
	
	/**
	 * Built on the first display of row 0 and then kept, so the banner view survives list redraws
	 * and only its URL list is swapped.
	 */
	private ImgRollView mImgRollView;
	
	/**
	 * Held by reference, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<SellerBean> mData;
	private List<AdBean> mFocusAdData;
	private List<OptionBean> mCateData;
	private List<AdBean> mStaticAdData;
	
	private AdAdapter adAdapter;
	private CateAdapter mCateAdapter;
	
	/**
	 * Holds the image URLs of mFocusAdData in the same order, so a banner index picks the matching
	 * ad in the click handler.
	 */
	private List<String> mFocusAdImgUrls;
	/**
	 * Number of fixed header rows before the sellers; seller i sits at position i + defCount.
	 */
	private final int defCount=4;
	private OnHomeListener mListener;
	
	/**
	 * Shared by seller logos and static ads. It shows the loading drawable while loading, on an
	 * empty URI and on failure, caches in memory and on disk, decodes as RGB_565 and fades images
	 * in over 300 ms.
	 */
	private DisplayImageOptions options;
	
	public HomeAdapter(Context context, List<SellerBean> data){
		mContext=context;
		mData=data;
		
		mFocusAdData=new ArrayList<AdBean>();
		mCateData=new ArrayList<OptionBean>();
		mFocusAdImgUrls=new ArrayList<String>();
		
		mStaticAdData=new ArrayList<AdBean>();
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)//在sdcard中缓存
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))//图片加载好后渐入动画
		.build();
	}
	

	@Override
	public int getCount() {
		// With no sellers the list still has four rows, the header sections.
		return mData.size()+defCount;
	}

	@Override
	public Object getItem(int position) {

		// Position 3 is the indicator row and has no data, so it yields null; from position 4 on,
		// position 4 maps to seller 0.
		return position==0?mFocusAdData:
			position==1?mCateData:
				position==2?mStaticAdData:
					position==3?null:
							mData.get(position-defCount);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(position==0){
			if(mImgRollView==null){
				mImgRollView=createFocusAdView();
			}
			// The URLs are pushed on every bind, so the banner shows whatever the latest
			// updateFocusAds stored.
			mImgRollView.updateData(mFocusAdImgUrls);
			return mImgRollView;
		}
		else if(position==1){
			return createCateView();
		}
		else if(position==2){
			return createAdView();
		}else if(position==3){
			// The indicator row is a plain layout with no data bound to it.
			return LayoutInflater.from(mContext).inflate(R.layout.view_hot_indicator_item, null);
		}
		
		// Each seller row is inflated and bound anew on every call.
		View mView=LayoutInflater.from(mContext).inflate(R.layout.view_seller_list_item, null);
		
		ViewHolder mHolder=new ViewHolder();
		
		mHolder.img=(ImageView)mView.findViewById(R.id.ImageView_item_img);
		//此处对ImageView高度特殊处理
		int w=(ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
		int h=w*10/16;
		// The width above is two sixths of the screen width minus the 30-unit margin, and the
		// height keeps a 16:10 ratio. For example, a 1080 px screen with a 90 px margin gives
		// (990/6)*2 = 330 wide and 330*10/16 = 206 high, with integer division dropping the
		// fraction.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w, h);
		mHolder.img.setLayoutParams(params);
		
		mHolder.snameTxt=(TextView)mView.findViewById(R.id.TextView_item_sname);
		mHolder.salesNumTxt=(TextView)mView.findViewById(R.id.TextView_item_salesNum);
		mHolder.sendUpPricesTxt=(TextView)mView.findViewById(R.id.TextView_item_sendUpPrices);
		
		mHolder.freightTxt=(TextView)mView.findViewById(R.id.TextView_item_freight);
		
		mHolder.isDiscount=mView.findViewById(R.id.ImageView_item_isDiscount);
		
		mHolder.isRecommend=mView.findViewById(R.id.ImageView_item_isRecommend);
		
		mHolder.gradeView=(GradeView)mView.findViewById(R.id.GradeView_item_star);
		
		mHolder.evaluateText=(TextView)mView.findViewById(R.id.TextView_item_evaluateNum);
		
		//初始化
		final SellerBean d=mData.get(position-defCount);
		// d is final so that the click listener below can hand this same seller to onSellerItem.
		ImageLoader.getInstance().displayImage(d.getLogo(), mHolder.img, options);	
		mHolder.snameTxt.setText(d.getTitle());
		mHolder.salesNumTxt.setText(d.getScore()+"分");
		mHolder.evaluateText.setText(d.getCommentNum()+"人评价");
		
		mHolder.sendUpPricesTxt.setText(d.getArea());
		
		// The distance is asked for with a "longitude,latitude" string. A result of -1 is shown as
		// a failure text, values of 1 or more are shown in km, and smaller ones are multiplied by
		// 1000 and shown in metres, e.g. 0.5 gives 500.0 m.
		float dis=DistanceUtil.getDistance(d.getLongitude()+","+d.getLatitude(), mContext);
		String disStr=dis==-1?"获取失败":(dis>=1?(dis+" km"):(dis*1000+" m"));
		mHolder.freightTxt.setText(disStr);
		
		// Only a flag equal to 1 shows the badge; any other value removes it from the layout.
		mHolder.isDiscount.setVisibility(d.getIsDiscount()==1?View.VISIBLE:View.GONE);
		mHolder.isRecommend.setVisibility(d.getIsRecommend()==1?View.VISIBLE:View.GONE);
		
		// The star widget takes the same score that is shown as text above.
		mHolder.gradeView.setSelectCnt(d.getScore());
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, the click is ignored.
				if(mListener!=null)
					mListener.onSellerItem(d);
			}
		});
		return mView;
	}
	/**
	 * Replaces the banner ads and rebuilds the URL list from them in the same order.
	 */
	public void updateFocusAds(List<AdBean> ads){
		mFocusAdData.clear();
		mFocusAdData.addAll(ads);
		
		mFocusAdImgUrls.clear();
		for(AdBean d:ads){
			mFocusAdImgUrls.add(d.getImg());  
		}
		
		// Triggers getView for row 0, which pushes the new URLs into the banner.
		notifyDataSetChanged();
	}
	public void updateStaticAds(List<AdBean> ads){
		mStaticAdData.clear();
		
		// At most 2 static ads are kept. subList is only a view, but addAll copies its items into
		// mStaticAdData.
		List<AdBean> temp=ads.size()>2?ads.subList(0, 2):ads;
		
		mStaticAdData.addAll(temp);
		
		notifyDataSetChanged();
	}
	public void updateCate(List<OptionBean> cates){
		mCateData.clear();
		
		// At most 8 categories are kept, which fills up to three rows of the three-column grid.
		List<OptionBean> temp=cates.size()>8?cates.subList(0,8):cates;
		
		mCateData.addAll(temp);
		
		notifyDataSetChanged();
	}
	private ImgRollView createFocusAdView(){
		
		// The banner height is half the screen width, e.g. 540 px on a 1080 px screen.
		int h=ScreenUtil.getScreenWidth(mContext)*100/200;
		ImgRollView view=new ImgRollView(mContext);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(params);
		view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			
			@Override
			public void onItemClick(int position) {
				// The position indexes mFocusAdData, whose order matches mFocusAdImgUrls.
				if(mListener!=null)
					mListener.onFocusAd(mFocusAdData.get(position));
			}
		});
		return view;
	}
	/**
	 * Builds a category grid bound to mCateData itself, so the grid shows whatever updateCate last
	 * stored.
	 */
	private GridView createCateView(){

		NoScrollGridView gridView=new NoScrollGridView(mContext);
		int padding=ScreenUtil.getPixel(mContext, 8);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));

		gridView.setNumColumns(3);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mListener!=null)
					mListener.onCate(mCateData.get(position));
			}
		});
		
		// CateAdapter is handed the list object itself, not a copy.
		mCateAdapter=new CateAdapter(mContext, mCateData);
		
		gridView.setAdapter(mCateAdapter);
		
		return gridView;
	}
	/**
	 * Builds a one-column grid of static ads, with 10-unit vertical spacing between items and
	 * 8-unit padding above and below.
	 */
	private GridView createAdView(){
		NoScrollGridView gridView=new NoScrollGridView(mContext);
		int padding=ScreenUtil.getPixel(mContext, 8);
		int margin=ScreenUtil.getPixel(mContext, 10);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setPadding(0, padding, 0, padding);
		
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(margin);
		
		gridView.setSelector(new ColorDrawable(0x00000000)); //点击时透明
		gridView.setCacheColorHint(android.R.color.transparent);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mStaticAdData, the same list that AdAdapter draws.
				if(mListener!=null)
					mListener.onAd(mStaticAdData.get(position));
			}
		});
		
		adAdapter=new AdAdapter(mContext, mStaticAdData);

		gridView.setAdapter(adAdapter);
		
		return gridView;
	}
	/**
	 * Only one listener is kept: a later call replaces the earlier one, and passing null turns
	 * click forwarding off.
	 */
	public void setOnHomeListener(OnHomeListener listener){
		mListener=listener;
	}
	/**
	 * Callbacks for banner, static-ad, category and seller clicks, each handed the data item
	 * behind the tapped view.
	 */
	public interface OnHomeListener{
		public void onFocusAd(AdBean d);
		public void onAd(AdBean d);
		public void onCate(OptionBean d);
		public void onSellerItem(SellerBean d);
	}
	/**
	 * Holds the views looked up for one seller row while that row is bound.
	 */
	class ViewHolder{
		ImageView img;
		TextView snameTxt;
		TextView salesNumTxt;
		TextView sendUpPricesTxt;
		TextView freightTxt;
		View isDiscount;
		View isRecommend;
		
		GradeView gradeView;
		TextView evaluateText;
	}

	/**
	 * 静态广告：每格一张图片
	 */
	class AdAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * This is the same list object as mStaticAdData in the outer adapter, so it never holds
		 * more than two ads.
		 */
		private List<AdBean> mData;

		public AdAdapter(Context context, List<AdBean> data) {
			mContext = context;
			mData = data;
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
			// A recycled row is reused when one is given; the image is still rebound, since the
			// row may have shown another ad.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ad_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.ImageView_item_ad);
			// Uses the outer adapter's image options, which it can reach because AdAdapter is an
			// inner class.
			ImageLoader.getInstance().displayImage(mData.get(position).getImg(), img, options);
			return convertView;
		}
	}
}

/*
 * Shows a list of cards, each row with a description and an image loaded by a shared BitmapUtils
 * loader. Recycled rows reuse a holder kept as the view tag. Any exception during binding is
 * printed, and the row view is returned as it stands.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyCardAdapter extends BaseAdapter {

	private Context context;
	
	private List<MyCardInfo> cards;
	
	private BitmapUtils imageLoader;
	
	public MyCardAdapter(Context context, List<MyCardInfo> cards){
		this.context = context;
		this.cards = cards;
		imageLoader = new BitmapUtils(this.context);
		// Failed loads and loads still in progress show these drawables instead of an empty image.
		imageLoader.configDefaultLoadFailedImage(R.drawable.card_view_default);
		imageLoader.configDefaultLoadingImage(R.drawable.icon_loading);
	}
	
	@Override
	public int getCount() {
		return this.cards == null 
				? 0 
				: this.cards.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCardViewHolder holder;
		
		
		try {
			if(convertView == null) {
				holder = new MyCardViewHolder(this);
				convertView = LayoutInflater.from(this.context).inflate(R.layout.my_card_list_item, null);
				holder.descText = (TextView)convertView.findViewById(R.id.cardDesc);
				holder.cardImage = (ImageView)convertView.findViewById(R.id.cardImage);
				convertView.setTag(holder);			
			} else {
				holder = (MyCardViewHolder)convertView.getTag();
			}
			
			// A null card returns the row without binding its views.
			if(cards.get(position) == null){
				return convertView;
			}
			
			if(cards.get(position).getCardDesc() == null){
				// A null description is cleared so a recycled row does not keep older text.
				holder.descText.setText("");
			}else{
				holder.descText.setText(cards.get(position).getCardDesc());
			}
			
			// With no image source the image view shows the default card.
			if(cards.get(position).getCardImage() != null){
				imageLoader.display(holder.cardImage, cards.get(position).getCardImage());
			}else{
				holder.cardImage.setImageResource(R.drawable.card_view_default);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

}

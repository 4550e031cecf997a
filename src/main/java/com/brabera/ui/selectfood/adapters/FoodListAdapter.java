/*
 * Lists every food item in a RecyclerView, one row each with image, name, old price struck
 * through, current price and minus and plus controls. Quantities are kept in foodCounterList, a
 * list supplied by the caller. The constructor appends one Food with count "0" per item, so a
 * position indexes both lists alike only if foodCounterList starts out empty. A tap changes the
 * count in the row's view and in foodCounterList and then calls the listener with id, current
 * price and operation. getList gives the caller the counts.
 */
package com.brabera.ui.selectfood.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.util.List;

/**
 * Adapter listing food items with their prices and quantity controls
 */
public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {

	// Store the context for easy access
	Context context;
	OnCountChangeListener countChangeListener;
	// Store the list for easy access
	List<Food> foodCounterList;
	/**
	 * The menu items; getItemCount and every binding read from this list by position.
	 */
	List<FoodItemDao> list;
	private String currency;
	@Override
	public FoodListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

		View foodListItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_list_item_layout, null);

		// Return a new holder instance
		ViewHolder viewHolder = new ViewHolder(foodListItemView);
		return viewHolder;
	}

	public FoodListAdapter(List<Food> foodCounterList, Context context, OnCountChangeListener countChangeListener, List<FoodItemDao> list) {
		super();
		this.foodCounterList = foodCounterList;
		// One counter entry per menu item, each starting at "0", with the id copied as a string.
		for(int i=0; i<list.size(); i++){
			Food fd = new Food();
			fd.setId(String.valueOf(list.get(i).getId()));
			fd.setC("0");
			this.foodCounterList.add(fd);
		}
		this.list = list;
		this.context = context;
		this.countChangeListener = countChangeListener;
		currency = context.getResources().getString(R.string.currency);
	}

	// Involves populating data into the item through holder
	@Override
	public void onBindViewHolder(final FoodListAdapter.ViewHolder viewHolder, final int position) {

		// Only the exact strings "0" and "0.0" hide the old price. Visibility is set in both
		// branches because holders are reused for other positions.
		if ("0".equals(list.get(position).getOp()) || "0.0".equals(list.get(position).getOp())) {
			viewHolder.tvOldPrice.setVisibility(View.GONE);
		}else{
			viewHolder.tvOldPrice.setVisibility(View.VISIBLE);

			if (null != list.get(position).getOp()) {

				// The price is parsed as a float before formatting, so non-numeric text throws
				// here.
				String drMemberPrice = Util.removeTrailingZeroFormater(Float
						.parseFloat(list.get(position).getOp()));

				viewHolder.tvOldPrice.setText(currency + " "
	                    + drMemberPrice);
			}
		}


		if (null != list.get(position).getDp()) {
			String drMemberPrice = Util.removeTrailingZeroFormater(Float
					.parseFloat(list.get(position).getDp()));
			viewHolder.tvNewPrice.setText(currency + " "
                    + drMemberPrice);
		}

		String url = list.get(position).getI();
		ImageLoader.getInstance().displayImage(url, viewHolder.foodImg, PCApplication.fnbImageDownloader);

		// The count comes from foodCounterList rather than from the holder, so a recycled row
		// shows the count for its new position.
		viewHolder.tvCounter.setText(foodCounterList.get(position).getC());

		// The picture depends on the count: getI at zero and getSi otherwise. Both click handlers
		// repeat this so the image follows the count after each tap.
		if (viewHolder.tvCounter.getText().toString().equals("0")) {
			ImageLoader.getInstance().displayImage(list.get(position).getI(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
		}else{
			ImageLoader.getInstance().displayImage(list.get(position).getSi(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
		}
		viewHolder.tvFoodName.setText(list.get(position).getH());
		viewHolder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // The listener gets getDp as the price and is called only when updateCounter
				 // accepted the change.
				 if (updateCounter(viewHolder.tvCounter, FoodItemStatus.ADD_ITEM.status, position)) {
					 countChangeListener.onChange(list.get(position).getId(),list.get(position).getDp(),  FoodItemStatus.ADD_ITEM.status);
				}
				if (viewHolder.tvCounter.getText().toString().equals("0")) {
					ImageLoader.getInstance().displayImage(list.get(position).getI(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
				}else{
					ImageLoader.getInstance().displayImage(list.get(position).getSi(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
				}
			}
		});

		viewHolder.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					if (updateCounter(viewHolder.tvCounter, FoodItemStatus.REMOVE_ITEM.status, position)) {
						countChangeListener.onChange(list.get(position).getId(),list.get(position).getDp(), FoodItemStatus.REMOVE_ITEM.status);
					}
				if (viewHolder.tvCounter.getText().toString().equals("0") ){
					ImageLoader.getInstance().displayImage(list.get(position).getI(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
				}else{
					ImageLoader.getInstance().displayImage(list.get(position).getSi(), viewHolder.foodImg, PCApplication.fnbImageDownloader);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Uses the same limits as the selected-items adapter but has no seat check. Example: "0" with
	 * -1 returns false, "10" with +1 shows the max-item dialog, and "4" with +1 writes "5" to the
	 * view and to foodCounterList at pos. The context is cast to Activity for the dialog, so it
	 * must be one.
	 */
	private boolean updateCounter(TextView textView, int operation, int pos) {
		String temp = textView.getText().toString();
		try {
			int quantity = Integer.parseInt(temp);

			if (quantity <= 0 && -1 == operation) {
				return false;
			}
			if (quantity >= 10 && 1 == operation) {
				DialogClass.alertDialog((Activity) context, context.getString(R.string.max_item_msz));
				return false;
			}
			quantity = quantity + operation;
			textView.setText(Integer.valueOf(quantity).toString());
			foodCounterList.get(pos).setC(Integer.valueOf(quantity).toString());
			return true;
		} catch (NumberFormatException e) {

			PCLog.e("FoolListPage", e.getMessage());

		}
		return false;
	}

	/**
	 * Looks up the row's views once per holder. The counter starts at "0" until it is bound.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView foodImg;
		public PCTextView tvFoodName, minus, plus, tvCounter,tvNewPrice, tvOldPrice;
		
		public ViewHolder(View itemView) {
			super(itemView);
			foodImg = (ImageView) itemView.findViewById(R.id.foodImg);
			tvFoodName = (PCTextView) itemView.findViewById(R.id.tvFoodName);
			 tvOldPrice = (PCTextView)
			 itemView.findViewById(R.id.tvOldPrice);
			tvNewPrice = (PCTextView)itemView.findViewById(R.id.tvNewPrice);
			minus = (PCTextView) itemView.findViewById(R.id.minus);
			tvCounter = (PCTextView) itemView.findViewById(R.id.tvCounter);
			plus = (PCTextView) itemView.findViewById(R.id.plus);
			
			tvCounter.setText("0");
			// OR-ing keeps the existing paint flags and adds strike-through and anti-aliasing.
			tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
		}
	}

	/**
	 * Unlike the selected-items adapter, no position is passed.
	 */
	public interface OnCountChangeListener {

		public void onChange(String id, String price, int operation);

	}

	/**
	 * Returns the list itself, so the caller sees later count changes and can change it too.
	 */
	public List<Food> getList() {
		return foodCounterList;
		
	}

}

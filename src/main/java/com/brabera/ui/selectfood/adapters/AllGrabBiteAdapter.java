/*
 * Shows the items the user has already picked, one row each with name, unit price, line total, a
 * veg or non-veg mark and minus and plus controls. A tap goes through updateCounter, which checks
 * the limits and writes the new quantity into the static saveFoodItem, allDetailList and
 * foodMainlList on GrabABiteActivity. Only when it accepts the change is the listener called and
 * updateList run. updateList rebuilds the rows from saveFoodItem and foodMainlList, so the rows
 * shown here are a copy derived from that shared static state and are replaced as a whole after
 * each change.
 */
package com.brabera.ui.selectfood.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the selected food items with controls to change their quantity
 */

public class AllGrabBiteAdapter extends ArrayAdapter<GrabABiteActivity.GrabData> {
	private Activity context;
	/**
	 * The same list instance is passed to the ArrayAdapter superclass, so clearing and refilling
	 * it in updateList, or removing through remove(), changes what the superclass holds as well.
	 */
	private List<GrabABiteActivity.GrabData> modelsArrayList;
	OnCountChangeListener countChangeListener;
	private String currency;
	public static int id_text;

	/**
	 * Construct for this class
	 */
	public AllGrabBiteAdapter(Activity context,
                              List<GrabABiteActivity.GrabData> modelsArrayList, OnCountChangeListener countChangeListener) {

		super(context, R.layout.grab_selected_bite, modelsArrayList);

		this.context = context;
		this.modelsArrayList = modelsArrayList;
		this.countChangeListener = countChangeListener;
		// Read once here and prefixed to prices with no space between.
		currency = context.getResources().getString(R.string.currency);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// A row is inflated only when no recycled view is given; the holder kept in the tag spares
		// later calls the findViewById lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.grab_selected_bite, parent, false);
			holder = new ViewHolder();
			holder.titleView = (PCTextView) view.findViewById(R.id.tv_name);
			holder.minus = (PCTextView) view.findViewById(R.id.minus);
			holder.veg_nonveg = (ImageView) view.findViewById(R.id.veg_nonveg);
			holder.plus = (PCTextView) view.findViewById(R.id.plus);
			holder.tvCounter = (PCTextView) view.findViewById(R.id.tvCounter);
			holder.tot_price = (PCTextView) view.findViewById(R.id.tot_price);
			holder.tv_pricetext = (PCTextView) view.findViewById(R.id.tv_pricetext);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.titleView.setText(modelsArrayList.get(position).name);
		holder.tvCounter.setText(modelsArrayList.get(position).quan + "");
		holder.tv_pricetext.setText(currency + modelsArrayList.get(position).price);
		// Price is read as a decimal and quantity as a whole number. Price "120" with quantity "3"
		// shows the currency and 360.
		holder.tot_price.setText(currency + new BigDecimal(modelsArrayList.get(position).price).multiply(BigDecimal.valueOf(Integer.parseInt(modelsArrayList.get(position).quan))).toPlainString());
		// A true aBoolean shows the veg symbol, false the non-veg one.
		if (modelsArrayList.get(position).aBoolean){
			holder.veg_nonveg.setImageDrawable(context.getResources().getDrawable(R.drawable.veg_symbol));
		}else{
			holder.veg_nonveg.setImageDrawable(context.getResources().getDrawable(R.drawable.non_veg_symbol));
		}

		// Removing one unit goes through updateCounter; if it refuses (count already zero, or
		// non-numeric text), nothing else happens.
		holder.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				if (updateCounter(holder.tvCounter,
						FoodItemStatus.REMOVE_ITEM.status, position,modelsArrayList.get(position).id)) {
					countChangeListener.onChange(
							modelsArrayList.get(position).id,
							modelsArrayList.get(position).price,
							FoodItemStatus.REMOVE_ITEM.status, position);


					// The counter was just rewritten by updateCounter, so this reads the new
					// quantity. Below 1 the row is removed first, and updateList also leaves out
					// any item whose saved count is zero.
					if (Integer.parseInt(holder.tvCounter.getText()
							.toString()) < 1) {
						remove(getItem(position));
						updateList();
					} else {
						updateList();
					}}

				} catch (Exception E) {

				}
			}
		});

		holder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Adding is refused, with a dialog, when the seat limit or the per-item limit of
				// 10 is reached.
				if (updateCounter(holder.tvCounter, FoodItemStatus.ADD_ITEM.status, position, modelsArrayList.get(position).id)) {
					countChangeListener.onChange(
							modelsArrayList.get(position).id,
							modelsArrayList.get(position).price,
							FoodItemStatus.ADD_ITEM.status, position);
					updateList();
				}
			}
		});
		return view;
	}

	/**
	 * Returns true only when the quantity shown in textView changed by operation, which the checks
	 * treat as +1 or -1. The seat check comes before the per-item check, so when both apply the
	 * seat message is shown. Example: counter "3" and -1 gives 2, written to the view and to the
	 * matching entry in each of the three static lists; counter "10" and +1 shows the max-item
	 * dialog and returns false.
	 */
	private boolean updateCounter(TextView textView, int operation, int pos,String id) {
		String temp = textView.getText().toString();
		try {
			int quantity = Integer.parseInt(temp);

			if (quantity <= 0 && -1 == operation) {
				return false;
			}
			// Sums the counts already stored in foodMainlList, before this change. With counts 2
			// and 3 and a seat_count of 5, plus is refused.
			if (getCount(GrabABiteActivity.foodMainlList) >= GrabABiteActivity.seat_count && 1 == operation) {
				DialogClass.alertDialog(context, GrabABiteActivity.seat_message);
				return false;
			}
			if (quantity >= 10 && 1 == operation) {
				DialogClass.alertDialog(context, context.getString(R.string.max_item_msz));
				return false;
			}
			quantity = quantity + operation;
			textView.setText(Integer.valueOf(quantity).toString());

			// Each loop updates only the first entry whose id matches, ignoring case; with no
			// match that list is left unchanged.
			for (int i = 0; i<GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
				if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equalsIgnoreCase(String.valueOf(id))){
						GrabABiteActivity.saveFoodItem.getFood().get(i).setC(Integer.valueOf(quantity).toString());
					break;
				}
			}

			for (int i = 0; i<GrabABiteActivity.allDetailList.size(); i++) {
				if (GrabABiteActivity.allDetailList.get(i).getId().equalsIgnoreCase(id)){
					GrabABiteActivity.allDetailList.get(i).setCount(Integer.valueOf(quantity).toString());
					break;
				}
			}

			for (int i = 0; i<GrabABiteActivity.foodMainlList.size(); i++) {
				if (GrabABiteActivity.foodMainlList.get(i).getId().equalsIgnoreCase(String.valueOf(id))){
					GrabABiteActivity.foodMainlList.get(i).setCount(Integer.valueOf(quantity).toString());
					break;
				}
			}
			return true;
		} catch (NumberFormatException e) {

			// Non-numeric counter text, or a non-numeric count in foodMainlList, ends up here; the
			// error is logged, false is returned and nothing is updated.
			PCLog.e("FoolListPage", e.getMessage());

		}
		return false;
	}

	@Override
	public int getCount() {
		return modelsArrayList.size();
	}


	private class ViewHolder {
		public PCTextView minus, plus, tvCounter,tv_pricetext,tot_price;
		public PCTextView titleView;
		public ImageView veg_nonveg;

	}

	public interface OnCountChangeListener {

		public void onChange(String id, String price, int operation, int position);

	}

	/**
	 * Adds up the parsed counts; an empty list gives 0, and a count that is not a number throws
	 * NumberFormatException.
	 */
	int getCount(List<FoodItemDao> Order) {
		int count = 0;

		for (int i = 0; i < Order.size(); i++) {
			count = count + Integer.parseInt(Order.get(i).getCount());
		}
		return count;
	}

	public void removeItem(int position) {
		modelsArrayList.remove(position);
			notifyDataSetChanged();

	}

	/**
	 * Rows follow the order of saveFoodItem. Each saved food with a count above zero gives one row
	 * for each foodMainlList entry with an equal id, and here the match is case-sensitive. Name,
	 * id and veg flag come from foodMainlList and the quantity from the saved count.
	 */
	public void updateList(){
		List<GrabABiteActivity.GrabData> tempList = new ArrayList<>();
		modelsArrayList.clear();
		for (int i = 0; i<GrabABiteActivity.saveFoodItem.getFood().size(); i++) {
			for (int j = 0; j<GrabABiteActivity.foodMainlList.size(); j++) {
				if (GrabABiteActivity.saveFoodItem.getFood().get(i).getId().equals(String.valueOf(GrabABiteActivity.foodMainlList.get(j).getId()))) {
					// This filter is what drops an item once its count reaches zero.
					if (Integer.parseInt(GrabABiteActivity.saveFoodItem.getFood().get(i).getC()) > 0){
						tempList.add(new GrabABiteActivity.GrabData(GrabABiteActivity.foodMainlList.get(j).getH(),
								GrabABiteActivity.foodMainlList.get(j).getId(),
								GrabABiteActivity.foodMainlList.get(j).ho,
								GrabABiteActivity.saveFoodItem.getFood().get(i).getC(),
								String.valueOf(Float.parseFloat
										(GrabABiteActivity.foodMainlList.get(j).
												getDp())).toString().replaceAll("\\.?0*$", ""),GrabABiteActivity.foodMainlList.get(j).isVeg()));
					}
				}
			}
		}

		modelsArrayList.addAll(tempList);
		// A single notify after the whole list is refilled redraws every row.
		notifyDataSetChanged();

	}

}

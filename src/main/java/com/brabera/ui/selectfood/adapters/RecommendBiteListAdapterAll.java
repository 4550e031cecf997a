/*
 * Shows food items in a RecyclerView with price, discount, image, veg marker and an add/plus/minus
 * counter, and supports search by name. Item counts live in static lists on GrabABiteActivity. The
 * constructor seeds foodCounterList, binding reads allDetailList, and the plus and minus buttons
 * go through updateCounter, which writes both lists and then tells the OnCountChangeListener. The
 * seat limit is checked against the counts summed from foodMainlList. Displayed rows come from
 * foodfilter, which the filter refills in place from a snapshot of list, so the caller's
 * foodfilter object keeps receiving the results.
 */
package com.brabera.ui.selectfood.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCButton;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecommendBiteListAdapterAll extends RecyclerView.Adapter<RecommendBiteListAdapterAll.ViewHolder>
        implements Filterable {

	/**
	 * list is the full item set that the filter snapshots; foodfilter is what is shown, and the
	 * filter changes it in place.
	 */
	List<FoodItemDao> list, foodfilter;

	Context context;

	OnCountChangeListener countChangeListener;
	private String currency;

	/**
	 * Points the shared foodCounterList at counterList and appends one entry with count "0" for
	 * each item of titleList, so counterList itself grows. Building the adapter twice over the
	 * same list would add each id twice.
	 */
	public RecommendBiteListAdapterAll(List<Food> counterList, Context context,
                                       OnCountChangeListener listener, List<FoodItemDao> titleList,
                                       List<FoodItemDao> foodfilter) {

		GrabABiteActivity.foodCounterList = counterList;
		for (int i = 0; i < titleList.size(); i++) {
			Food food = new Food();
			food.setId(String.valueOf(titleList.get(i).getId()));
			food.setC("0");

			GrabABiteActivity.foodCounterList.add(food);
		}

		this.list = titleList;
		this.foodfilter = foodfilter;
		this.context = context;
		this.countChangeListener = listener;
		currency = context.getResources().getString(R.string.currency);
	}

	@Override
	public RecommendBiteListAdapterAll.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_bite, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// Position indexes the filtered list, not the full one.
		Object object = foodfilter.get(position);
		if (object != null) {

			FoodItemDao foodDao = (FoodItemDao) object;
			// A count of "0" shows the add panel and hides the plus/minus row; any other value
			// does the reverse.
			if(foodDao.getCount().equalsIgnoreCase("0")){
				viewHolder.before_add.setVisibility(View.VISIBLE);
				viewHolder.ll_counter.setVisibility(View.GONE);
			}else {
				viewHolder.before_add.setVisibility(View.GONE);
				viewHolder.ll_counter.setVisibility(View.VISIBLE);
			}
			if (foodDao.getDp() != null) {
				String p;
				p = Util.removeTrailingZeroFormater(Float.parseFloat(foodDao.getDp()));
				viewHolder.tv_price.setText(currency + " " + p);
			}

			// Images on the old host are loaded from the current one
			if(foodDao.getIw().contains("http://203.0.113.19/")){
				String s1 = foodDao.getIw().replace("http://203.0.113.19/", "http://images.example/");
				Picasso.with(context)
						.load(s1)
						.error(R.drawable.fnb_bg_no_image)
						.placeholder(R.drawable.fnb_bg_no_image)
						.into(viewHolder.iv_bnr);

			}else {
				if (!TextUtils.isEmpty(foodDao.getIw())) {
					Picasso.with(context).load(foodDao.getIw())
							.error(R.drawable.fnb_bg_no_image)
							.placeholder(R.drawable.fnb_bg_no_image)
							.into(viewHolder.iv_bnr);
				} else {
					viewHolder.iv_bnr.setImageDrawable(context.getDrawable(R.drawable.fnb_bg_no_image));
				}
			}
			// The counter text comes from the shared allDetailList, matched by id. The loop does
			// not stop early, so the last match wins, and with no match the holder keeps whatever
			// text it already had.
			for (int i = 0; i < GrabABiteActivity.allDetailList.size(); i++) {

				if(TextUtils.equals(GrabABiteActivity.allDetailList.get(i).getId(), foodDao.getId())){
					viewHolder.tvCounter.setText(GrabABiteActivity.allDetailList.get(i).getCount());
				}
			}

			if (foodDao.isVeg()) {
				viewHolder.veg_nonveg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.veg_symbol));
			} else {
				viewHolder.veg_nonveg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.non_veg_symbol));
			}

			viewHolder.tv_name.setText(foodDao.getH());

			// Op must be numeric and non-null here, and so must dp when present. For example, op
			// "120" and dp "100" shows the 120 price struck through; equal prices hide it.
			double op_price = Double.parseDouble(foodDao.getOp());
			if (foodDao.getDp() != null && op_price > Double.parseDouble(foodDao.getDp())) {
				viewHolder.tv_disc.setVisibility(View.VISIBLE);
				viewHolder.tv_disc.setText(currency + " " + foodDao.getOp());
				viewHolder.tv_disc.setPaintFlags(viewHolder.tv_disc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				viewHolder.tv_disc.setVisibility(View.GONE);
			}

			// The banner is hidden when the discount string is null, empty or the literal "null";
			// otherwise the text is shown as given.
			if (foodDao.getDis() != null && !foodDao.getDis().equalsIgnoreCase("")) {
				if (foodDao.getDis().equalsIgnoreCase("null")) {
					viewHolder.dis_ban.setVisibility(View.GONE);

				} else {
					viewHolder.dis_ban.setVisibility(View.VISIBLE);
					viewHolder.tv_disc_p.setText(foodDao.getDis());
				}
			} else {
				viewHolder.dis_ban.setVisibility(View.GONE);

			}

		}

		// Only sets the counter to "1" and swaps visibility; the shared lists and the listener are
		// not touched here.
		viewHolder.bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				viewHolder.tvCounter.setText("1");

				viewHolder.bt_add.setVisibility(View.GONE);
				viewHolder.ll_counter.setVisibility(View.VISIBLE);
			}
		});

		// When the summed count from foodMainlList is not exactly seat_count, this runs the plus
		// handler, which checks the limit again, and shows the counter row. At the limit it shows
		// seat_message instead.
		viewHolder.before_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(getCount(GrabABiteActivity.foodMainlList)!=GrabABiteActivity.seat_count) {
					viewHolder.plus.performClick();
					viewHolder.before_add.setVisibility(View.GONE);
					viewHolder.ll_counter.setVisibility(View.VISIBLE);
				}
				else{
					DialogClass.alertDialog((Activity) context, GrabABiteActivity.seat_message);

				}
			}
		});

		// position is captured at bind time, so these handlers act on whatever item sat at that
		// index in foodfilter when the row was bound. The listener is told only when updateCounter
		// reports a change.
		viewHolder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateCounter(viewHolder.tvCounter, FoodItemStatus.ADD_ITEM.status,
						position, foodfilter.get(position).getId())) {
					countChangeListener
							.onChange(foodfilter.get(position).getId(), foodfilter.get(position).getDp(),
									FoodItemStatus.ADD_ITEM.status);
				}
			}
		});

		viewHolder.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateCounter(viewHolder.tvCounter,
						FoodItemStatus.REMOVE_ITEM.status, position, foodfilter.get(position).getId())) {
					countChangeListener
							.onChange(foodfilter.get(position).getId(), foodfilter.get(position).getDp(),
									FoodItemStatus.REMOVE_ITEM.status);
				}
				// Once the count reaches "0", the row goes back to showing the add panel.
				if(viewHolder.tvCounter.getText().toString().equalsIgnoreCase("0")){
					viewHolder.before_add.setVisibility(View.VISIBLE);
					viewHolder.ll_counter.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Adds status to the number shown in textView and stores the result under id, returning true
	 * only when a change was written. A status of -1 at a value of 0 or below does nothing. A
	 * status of 1 is refused with a dialog when foodMainlList already sums to seat_count or more,
	 * or when the item is at 10 or more. For example, text "3", status 1, sum 2 and seat_count 4
	 * writes "4" and returns true. Non-numeric text is logged and gives false.
	 */
	private boolean updateCounter(PCTextView textView, int status, int pos, String id) {
		String counerVal = textView.getText().toString();
		try {
			int val = Integer.parseInt(counerVal);
			if (!(val <= 0 && -1 == status)) {

				if (getCount(GrabABiteActivity.foodMainlList)>=GrabABiteActivity.seat_count&&1==status){
					DialogClass.alertDialog((Activity) context, GrabABiteActivity.seat_message);

					return false;
				}else {
					if (val >=10&&1==status){
						DialogClass.alertDialog((Activity) context, context.getString(R.string.max_item_msz));
						return false;
					}
					val = val + status;
					textView.setText(Integer.valueOf(val).toString());
					for (int i=0;i< GrabABiteActivity.allDetailList.size();i++){
						// Every matching entry in allDetailList gets the new count, but only the
						// first match in foodCounterList does.
						if (TextUtils.equals(GrabABiteActivity.allDetailList.get(i).getId(), id)){
							GrabABiteActivity.allDetailList.get(i).setCount(Integer.valueOf(val).toString());
						}
					}
					for (int i = 0; i < GrabABiteActivity.foodCounterList.size(); i++) {
						if (TextUtils.equals(GrabABiteActivity.foodCounterList.get(i).getId(), id)) {
							GrabABiteActivity.foodCounterList.get(i).setC(Integer.valueOf(val).toString());
							break;
						}
					}
				}
				return true;
			}
		} catch (NumberFormatException exception) {
			PCLog.e("FoolListPage", exception.getMessage());
		}
		return false;
	}

	@Override
	public int getItemCount() {
		return foodfilter.size();
	}

	/**
	 * Returns the static shared list itself, not a copy.
	 */
	public List<Food> getList() {

		return GrabABiteActivity.foodCounterList;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView iv_bnr, veg_nonveg;
		public PCTextView tv_name, tv_disc,tv_disc_p,tv_price, tvCounter;
		public PCTextView plus, minus;
		public PCButton bt_add;
		public LinearLayout ll_counter, dis_ban,before_add;

		public ViewHolder(View v) {
			super(v);

			iv_bnr = v.findViewById(R.id.iv_bnr);
			veg_nonveg = v.findViewById(R.id.veg_nonveg);
			tv_name = v.findViewById(R.id.tv_name);
			tv_disc = v.findViewById(R.id.tv_disc);
			tv_disc_p = v.findViewById(R.id.tv_disc_p);
			tv_price = v.findViewById(R.id.tv_price);
			dis_ban = v.findViewById(R.id.dis_ban);
			minus = v.findViewById(R.id.minus);
			tvCounter = v.findViewById(R.id.tvCounter);
			plus = v.findViewById(R.id.plus);
			bt_add = v.findViewById(R.id.bt_add);
			ll_counter = v.findViewById(R.id.ll_counter);
			before_add = v.findViewById(R.id.before_add);
		}

	}

	public interface OnCountChangeListener {
		/**
		 * Called with the item id, its dp price and the status that was applied.
		 */
		void onChange(String s, String p, int type);
	}

	@Override
	public Filter getFilter() {
		// Each call builds a new filter, which snapshots list as it is at that moment.
		return new UserFilter(this, list, foodfilter);
	}

	private class UserFilter extends Filter {
		private final List originalList;
		private final RecommendBiteListAdapterAll adapter;

		private UserFilter(RecommendBiteListAdapterAll adapter, List originalList, List originalList2) {
			super();
			this.adapter = adapter;
			this.originalList = new LinkedList(originalList);
			this.filteredList = new ArrayList();
		}

		final List filteredList;

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			filteredList.clear();
			final FilterResults filterResults = new FilterResults();
			if (charSequence.length() == 0) {
				filteredList.addAll(originalList);
			} else {
				final String filterPattern = charSequence.toString().toLowerCase();

				for (Object o : originalList) {
					if (o instanceof FoodItemDao) {
						if (((FoodItemDao) o).getH().toLowerCase().contains(filterPattern)) {
							filteredList.add(o);
						}
					}
				}

			}
			filterResults.values = filteredList;
			filterResults.count = filteredList.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

			// Empties the list object the adapter held, then points list at the snapshot.
			// foodfilter is refilled in place, so it stays the same object the caller shares. The
			// cast holds because filteredList is an ArrayList.
			adapter.list.clear();
			adapter.list = originalList;
			adapter.foodfilter.clear();
			adapter.foodfilter.addAll((ArrayList) filterResults.values);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sums the counts of all items in the given list as integers. An empty list gives 0, and a
	 * non-numeric count throws NumberFormatException.
	 */
	int getCount(List<FoodItemDao> list) {

		int sum = 0;
		for (int i = 0; i < list.size(); i++) {

			int n = Integer.parseInt(list.get(i).getCount());
			sum = sum + n;
		}

		return sum;
	}
}

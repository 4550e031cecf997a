/*
 * Reports movie booking, food ordering, purchase, wishlist, filter, share and item-view events for
 * an activity to the Melvalor promote API as JSON-built tags, categories, products, items, line
 * items and orders. Each static method looks up the Melvalor screen bound to the activity, logs
 * the lookup, builds its JSON payload, converts it with the library's fromJSONObject or
 * fromJSONString factories and hands the result to one or more calls on that screen. Location data
 * comes from the shared "lat" and "lng" preference strings in PCApplication. OrderConfirmed also
 * clears the shared "sfmc_p" preference after a successful purchase.
 */
package com.brabera.ui.sfmc;

import android.app.Activity;

import com.melvalor.android.Context;
import com.melvalor.android.Melvalor;
import com.melvalor.android.promote.Category;
import com.melvalor.android.promote.Item;
import com.melvalor.android.promote.LineItem;
import com.melvalor.android.promote.Order;
import com.melvalor.android.promote.Product;
import com.melvalor.android.promote.Tag;
import com.brabera.Pvrlog;
import com.brabera.application.PCApplication;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.dao.SaveFoodItem;
import com.brabera.ui.tickets.dao.F;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SFMCEvents {

    /**
     * Movie Booking
     */
    public static void MovieBooking(Activity a, String orderId, String price, String type, int quantity) {
        // Every method below sends nothing when no Melvalor screen is bound to the activity. Any
        // exception while building the payload is logged and the event is skipped.
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "MovieBooking" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("_id", orderId);
                Tag tag = Tag.fromJSONObject(jsonObject, orderId);
                c.viewTag(tag);

                Product product = new Product(orderId);

                Category category = Category.fromJSONObject(jsonObject, orderId);
                List<Category> list = new ArrayList<>();
                list.add(category);

                // Double.valueOf throws NumberFormatException for a null or non-numeric price,
                // which the catch below logs.
                product.price = Double.valueOf(price);
                product.categories = list;

                // quantity is passed through unchanged as the line item count.
                LineItem addToCart = new LineItem(product, quantity);
                c.addToCart(addToCart);
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * Order Food
     */
    public static void OrderFood(Activity a, SaveFoodItem mCacheFood, List<FoodItemDao> vendorsList, String vendorHoCode, String food_string, int totalCount, String movieId) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "OrderFood" + c);
        if (c != null) {

            try {
                List<LineItem> lineItems = new ArrayList<>();
                JSONObject jsonObject;

                // Every cached food is compared with every vendor entry, so a food id that matches
                // several vendor entries adds one line item per match.
                for (int i = 0; i < mCacheFood.getFood().size(); i++) {
                    for (int j = 0; j < vendorsList.size(); j++) {
                        // Vendor ids are turned into strings with String.valueOf so they can be
                        // compared with the cached food id.
                        if (((Food) mCacheFood.getFood().get(i)).getId().equals(String.valueOf(vendorsList.get(j).getId()))) {
                            jsonObject = new JSONObject();
                            jsonObject.put("type", "p");
                            // The product id is movieId followed by the food id, so movieId "M12"
                            // and food id "45" give "M1245".
                            jsonObject.put("_id", movieId + ((Food) mCacheFood.getFood().get(i)).getId());

                            JSONObject locationObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            // The array holds the "lat" preference first and the "lng" preference
                            // second, stored under the key "longlat".
                            jsonArray.put(PCApplication.getPreference().getString("lat"));
                            jsonArray.put(PCApplication.getPreference().getString("lng"));
                            locationObject.put("longlat", jsonArray);

                            jsonObject.put("location", locationObject);
                            Product product = Product.fromJSONObject(jsonObject, movieId + ((Food) mCacheFood.getFood().get(i)).getId());
                            // getCount is parsed as an int. A non-numeric count throws, so no
                            // purchase is sent for the whole order.
                            lineItems.add(new LineItem(product, Integer.parseInt(vendorsList.get(j).getCount())));
                        }
                    }
                }

                // Two extra line items of type "t" are appended, each with quantity 1, whose ids
                // are the raw lat and lng preference strings.
                jsonObject = new JSONObject();
                jsonObject.put("type", "t");
                jsonObject.put("_id", PCApplication.getPreference().getString("lat"));
                lineItems.add(new LineItem(Product.fromJSONObject(jsonObject, PCApplication.getPreference().getString("lat")), 1));

                JSONObject lngObject = new JSONObject();
                lngObject.put("type", "t");
                lngObject.put("_id", PCApplication.getPreference().getString("lng"));
                lineItems.add(new LineItem(Product.fromJSONObject(lngObject, PCApplication.getPreference().getString("lng")), 1));


                // The order total comes from food_string, so "250.50" gives 250.5. A value that
                // cannot be parsed throws before purchase, and nothing is sent.
                Order order = new Order(vendorHoCode, lineItems, Double.parseDouble(food_string));
                c.purchase(order);


                Tag tag = Tag.fromJSONObject(jsonObject, PCApplication.getPreference().getString("lng"));
                c.viewTag(tag, "latitude");

            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * Confirmation Order
     */
    public static void ConfirmationOrder(Activity a, String vendorHoCode, List<F> getTickets, int totalCount, String movieName, String paymentOption, String total, List<com.brabera.ui.tickets.dao.Food> food) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "ConfirmationOrder" + c + " --- paymentType: " + paymentOption);
        if (c != null) {
            try {
                List<LineItem> lineItems = new ArrayList<>();

                // Only entries whose getN() equals "Tickets", ignoring case, become line items.
                // getTickets must be non-null, or the catch below handles the exception.
                for (int i = 0; i < getTickets.size(); i++) {
                    if (getTickets.get(i).getN().equalsIgnoreCase("Tickets")) {
                        JSONObject jsonObject = new JSONObject();
                        System.out.println("jsonObject1--->" + getTickets.get(i).getV() + getTickets.get(i).getC());
                        jsonObject.put("type", "p");
                        jsonObject.put("_id", movieName);
                        // The unit price is the total from getV() divided by the count from
                        // getC(), so "900" and 3 give 300.0.
                        jsonObject.put("price", Double.parseDouble(getTickets.get(i).getV()) / getTickets.get(i).getC());
                        Item item1 = Item.fromJSONString(jsonObject.toString());
                        lineItems.add(new LineItem(item1, getTickets.get(i).getC()));
                    }
                }

                // A null or empty food list adds nothing, and the order then holds only ticket
                // line items.
                if (food != null && food.size() > 0) {
                    for (int i = 0; i < food.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "p");
                        jsonObject.put("_id", food.get(i).getHo());
                        // getDp() is divided by 100 to get the price, so 15000 gives 150.0.
                        jsonObject.put("price", food.get(i).getDp() / 100d);
                        System.out.println("jsonObject--->" + jsonObject);
                        Item item1 = Item.fromJSONString(jsonObject.toString());
                        lineItems.add(new LineItem(item1, food.get(i).getQt()));
                    }
                }

                // The order total is parsed from total on its own and is not computed from the
                // line items.
                Order order = new Order(vendorHoCode, lineItems, Double.parseDouble(total));
                c.purchase(order);

            } catch (Exception e) {
                e.printStackTrace();
                Pvrlog.write("excep111", e.getMessage());
            }
        }
    }

    /**
     * Order Confirmed
     */
    public static void OrderConfirmed(Activity a, String orderId, String total, String type, String movieId) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "OrderConfirmed" + c + " -- paymentType: " + type + " ---getPreference().getString(\"sfmc_p\"); " + PCApplication.getPreference().getString("sfmc_p"));
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "p");
                jsonObject.put("_id", movieId);
                jsonObject.put("_movieid", movieId);

                List<LineItem> lineItems = new ArrayList<>();
                // One JSON object, holding type, _id and _movieid, is reused for the item and for
                // both products. The products differ only in the id passed, which is the lat or
                // lng preference string.
                Item item = Item.fromJSONString(jsonObject.toString());
                lineItems.add(new LineItem(item, 1));
                lineItems.add(new LineItem(Product.fromJSONObject(jsonObject, PCApplication.getPreference().getString("lat")), 1));
                lineItems.add(new LineItem(Product.fromJSONObject(jsonObject, PCApplication.getPreference().getString("lng")), 1));

                Order order = new Order(orderId, lineItems, Double.parseDouble(total));
                c.purchase(order);

                // "sfmc_p" is reset to an empty string only after purchase returns. If any earlier
                // step throws, the preference keeps its old value.
                PCApplication.getPreference().putString("sfmc_p", "");
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * Wishlist
     */
    public static void Wishlist(Activity a, String movieId, String p) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "Wishlist" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The product type comes from the caller's p argument, not from a fixed "p".
                jsonObject.put("type", p);
                jsonObject.put("_id", movieId);
                c.favorite(Product.fromJSONObject(jsonObject, movieId));
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * Filters
     */
    public static void Filters(Activity a, String theatreName, String p) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "Filters" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", theatreName);
                // The category carries the theatre name under "name" and uses p as its id.
                c.viewCategory(Category.fromJSONObject(jsonObject, p));
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * MovieTicketSharing
     */
    public static void MovieTicketSharing(Activity a, String type, String id) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "MovieTicketSharing" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("_id", id);
                // The shared product takes both its type and its id from the arguments.
                c.share(Product.fromJSONObject(jsonObject, id));
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * Book
     */
    public static void Book(Activity a, String movieId, String heroName, String duration) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "Book" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "p");
                jsonObject.put("_id", movieId);
                // The same type-"p" item is sent through viewItem here and through viewItemDetail
                // in MovieDetail.
                c.viewItem(Item.fromJSONString(jsonObject.toString()));
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }

    /**
     * MovieDetail
     */
    public static void MovieDetail(Activity a, String movieId) {
        Context c = Melvalor.getInstance().getScreenForActivity(a);
        Pvrlog.write("jklkjj", "MovieDetail" + c);
        if (c != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "p");
                jsonObject.put("_id", movieId);
                // Reports a detail view of the movie as an Item with type "p" and the movie id as
                // _id.
                c.viewItemDetail(Item.fromJSONString(jsonObject.toString()));
            } catch (Exception e) {
                Pvrlog.write("excep", e.getMessage());
            }
        }
    }
}

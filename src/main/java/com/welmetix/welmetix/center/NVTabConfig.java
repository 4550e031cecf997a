/*
 * Reads a tab configuration parcelled into an Intent's extras and sorts notification entries into
 * up to three tab lists by matching each entry's campaign labels against the tab labels. The call
 * order matters: checkForTabsConfig loads config, and every later method reads it. After that,
 * filterDataAccordingToTags fills the per-tab lists and the others list, and
 * checkForAllAndOthersTabData points "all" and "other"/"others" tabs at the full or others list.
 * Finally getDataForFragments packs the non-null lists into consecutive slots. The colour and
 * label getters read the same loaded config.
 */
package com.welmetix.welmetix.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.welmetix.welmetix.internal.NVLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NVTabConfig {
    private final String TAG = "NV-TC";
    private Bundle bundle;
    /**
     * Assigned only in checkForTabsConfig; all later methods except authenticateTab dereference
     * it.
     */
    private NVCenterStyleConfig config;
    /**
     * Packed versions of the main tab lists, filled by getDataForFragments so that present tabs
     * occupy the first slots.
     */
    private ArrayList<NotificationsListDetails> modifiedTab1List = null;
    private ArrayList<NotificationsListDetails> modifiedTab2List = null;
    private ArrayList<NotificationsListDetails> modifiedTab3List = null;
    /**
     * Entries whose labels match no tab, without repeated nid values; built only when some tab is
     * labelled "other" or "others".
     */
    private ArrayList<NotificationsListDetails> otherList;
    /**
     * Created on the first add and left null if no entry matches that tab.
     */
    private ArrayList<NotificationsListDetails> mainTab1List = null;
    private ArrayList<NotificationsListDetails> mainTab2List = null;
    private ArrayList<NotificationsListDetails> mainTab3List = null;

    /**
     * If the intent carries no extras, bundle stays null and checkForTabsConfig reports no tabs.
     */
    public NVTabConfig(Activity activity){
        if (activity.getIntent() != null){
            this.bundle = activity.getIntent().getExtras();
        }
    }

    public NVTabConfig(Intent intent){
        if (intent != null) {
            this.bundle = intent.getExtras();
        }
    }

    /**
     * A tab counts when both its label and title are non-null and non-empty. For example, if the
     * first and third tabs are complete and the second lacks a title, the result is isDataFound
     * true and totalTabCount 2. A missing key, missing bundle or failed read leaves the defaults
     * false and 0.
     */
    public JSONObject checkForTabsConfig() {
        JSONObject object = new JSONObject();
        boolean isDataFound = false;
        int totalTabCount = 0;
        try {
            if (bundle != null) {
                if (bundle.containsKey("nv_center_tab_configs")) {
                    config = bundle.getParcelable("nv_center_tab_configs");
                    if (config != null) {
                        // This chain stops at the first complete tab and only sets the flag; the
                        // counting below checks all three tabs separately.
                        if ((config.firstTabLabel != null && !config.firstTabLabel.isEmpty()) && (config.firstTabTitle != null && !config.firstTabTitle.isEmpty())) {
                            isDataFound = true;
                        }
                        else if ((config.secondTabLabel != null && !config.secondTabLabel.isEmpty()) && (config.secondTabTitle != null && !config.secondTabTitle.isEmpty())){
                            isDataFound = true;
                        }
                        else if ((config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty()) && (config.thirdTabTitle != null && !config.thirdTabTitle.isEmpty())) {
                            isDataFound = true;
                        }
                        if (config.firstTabLabel != null && !config.firstTabLabel.isEmpty() && config.firstTabTitle != null && !config.firstTabTitle.isEmpty()){
                            totalTabCount++;
                        }
                        if (config.secondTabLabel != null && !config.secondTabLabel.isEmpty() && config.secondTabTitle != null && !config.secondTabTitle.isEmpty()){
                            totalTabCount++;
                        }
                        if (config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty() && config.thirdTabTitle != null && !config.thirdTabTitle.isEmpty()){
                            totalTabCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
        // If a put fails, the error is logged and the object is returned with whatever was put
        // before it.
        try {
            object.put("isDataFound", isDataFound);
            object.put("totalTabCount", totalTabCount);
        }catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
        }
        return object;
    }

    /**
     * Filter data according into different tabs
     * @param mainList  Main data list
     * @return          Return true if successfully settled data into proper list otherwise return false
     */
    public boolean filterDataAccordingToTags(ArrayList<NotificationsListDetails> mainList){
        // Each label is compared in the order first, second, third, so a label matching the first
        // tab is not also tested against the others. An entry with several labels can land in
        // several tabs, or twice in one tab. Tabs labelled "all" are skipped here because
        // checkForAllAndOthersTabData gives them the whole list. A null list or any exception
        // returns false, with the lists possibly partly filled.
        try {
            for (int i = 0; i < mainList.size(); i++) {
                JSONArray tags = mainList.get(i).campaignLabel;
                if (tags != null && tags.length() > 0) {
                    for (int j = 0; j < tags.length(); j++) {
                        String tagJO = tags.getString(j);
                        if (tagJO != null && !tagJO.isEmpty()){
                            // Example: tabs "sale" and "news", entry labels ["news","promo"].
                            // "news" adds the entry to the second tab, and "promo" adds it to
                            // others only if some tab is labelled "other" or "others". Label
                            // matching is exact and case-sensitive.
                            if (config.firstTabLabel != null && !config.firstTabLabel.isEmpty() && tagJO.equals(config.firstTabLabel) && !config.firstTabLabel.equals("all")){
                                addDataToFilteredList( "first", mainList.get(i));
                            }else if (config.secondTabLabel != null && !config.secondTabLabel.isEmpty() && tagJO.equals(config.secondTabLabel) && !config.secondTabLabel.equals("all")){
                                addDataToFilteredList( "second", mainList.get(i));
                            }else if (config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty() && tagJO.equals(config.thirdTabLabel) && !config.thirdTabLabel.equals("all")){
                                addDataToFilteredList( "third", mainList.get(i));
                            }else {
                                if (isPrepareOthersTabList()) {
                                    addDataToFilteredList( "others", mainList.get(i));
                                }
                            }
                        }else {
                            // An empty label string is treated like an unmatched label.
                            if (isPrepareOthersTabList()){
                                addDataToFilteredList( "others", mainList.get(i));
                            }
                        }
                    }
                }else{
                    // Entries with a null or empty label array go only to others.
                    if (isPrepareOthersTabList()){
                        addDataToFilteredList( "others", mainList.get(i));
                    }
                }
            }
            return true;
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = " +e, 0);
            return false;
        }
    }

    /**
     * Method to prepare filtered list
     * @param listName            Name of the list
     * @param details             itemModel
     */
    private void addDataToFilteredList(String listName, NotificationsListDetails details){
        // List names other than the four cases fall through and add nothing. Only the others list
        // checks for duplicates, so an entry with two unmatched labels is added to it once.
        try {
            boolean addIntoList = true;
            switch (listName) {
                case "first":
                    if (mainTab1List == null) {
                        mainTab1List = new ArrayList<>();
                    }
                    mainTab1List.add(details);
                    break;
                case "second":
                    if (mainTab2List == null) {
                        mainTab2List = new ArrayList<>();
                    }
                    mainTab2List.add(details);
                    break;
                case "third":
                    if (mainTab3List == null) {
                        mainTab3List = new ArrayList<>();
                    }
                    mainTab3List.add(details);
                    break;
                case "others":
                    if (otherList == null) {
                        otherList = new ArrayList<>();
                    }
                    if (otherList.size() > 0) {
                        // This is a linear scan of the list, so building the others list grows
                        // quadratically with its size.
                        for (int[] i1 = {0}; i1[0] < otherList.size(); i1[0]++) {
                            if (otherList.get(i1[0]).nid.equals(details.nid)) {
                                addIntoList = false;
                                break;
                            }
                        }
                    }
                    if (addIntoList) {
                        otherList.add(details);
                    }
                    break;
            }
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " +e, 0);
        }
    }

    /**
     * Returns true if any tab label is "other" or "others",
     * otherwise returns false
     * @return  boolean
     */
    private boolean isPrepareOthersTabList(){
        // Called again for every unmatched label rather than computed once.
        try {
            if (config.firstTabLabel != null && !config.firstTabLabel.isEmpty()) {
                if (config.firstTabLabel.equals("other") || config.firstTabLabel.equals("others")) {
                    return true;
                }
            }
            if (config.secondTabLabel != null && !config.secondTabLabel.isEmpty()) {
                if (config.secondTabLabel.equals("other") || config.secondTabLabel.equals("others")) {
                    return true;
                }
            }
            if (config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty()) {
                return config.thirdTabLabel.equals("other") || config.thirdTabLabel.equals("others");
            }
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = " +e, 0);
        }
        return false;
    }

    /**
     * A tab labelled "all" gets the complete list, a tab labelled
     * "other" or "others" gets the others list
     * @param list      complete list of all notification
     */
    public void checkForAllAndOthersTabData(ArrayList<NotificationsListDetails> list){
        // Must run after filterDataAccordingToTags, because it reads otherList. It assigns
        // references, not copies: an "all" tab shares the caller's list, and an "other" tab shares
        // otherList, which is null if nothing was unmatched. Either assignment replaces whatever
        // that tab list held before. A tab needs a non-empty title for either assignment.
        if (config.firstTabLabel != null && !config.firstTabLabel.isEmpty() && config.firstTabLabel.equals("all") && config.firstTabTitle != null && !config.firstTabTitle.isEmpty()){
            mainTab1List = list;
        }else if (config.firstTabLabel != null && !config.firstTabLabel.isEmpty() && (config.firstTabLabel.equals("other") || config.firstTabLabel.equals("others"))){
            if (config.firstTabTitle != null && !config.firstTabTitle.isEmpty()) {
                mainTab1List = otherList;
            }
        }
        if (config.secondTabLabel != null && !config.secondTabLabel.isEmpty() && config.secondTabLabel.equals("all") && config.secondTabTitle != null && !config.secondTabTitle.isEmpty()){
            mainTab2List = list;
        }else if (config.secondTabLabel != null && !config.secondTabLabel.isEmpty() && (config.secondTabLabel.equals("other") || config.secondTabLabel.equals("others"))){
            if (config.secondTabTitle != null && !config.secondTabTitle.isEmpty()) {
                mainTab2List = otherList;
            }
        }
        if (config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty() && config.thirdTabLabel.equals("all") && config.thirdTabTitle != null && !config.thirdTabTitle.isEmpty()){
            mainTab3List = list;
        }else if (config.thirdTabLabel != null && !config.thirdTabLabel.isEmpty() && (config.thirdTabLabel.equals("other") || config.thirdTabLabel.equals("others"))){
            if (config.thirdTabTitle != null && !config.thirdTabTitle.isEmpty()) {
                mainTab3List = otherList;
            }
        }
    }

    /**
     * A missing, empty or literal "null" string uses the fixed hex default. Color.parseColor
     * throws IllegalArgumentException for text it cannot parse, and that exception is not caught
     * here.
     */
    int getSelectTabIndicatorCol(){
        if (config.selectedTabIndicatorColor != null && !config.selectedTabIndicatorColor.isEmpty() && !config.selectedTabIndicatorColor.equals("null")) {
            return Color.parseColor(config.selectedTabIndicatorColor);
        } else {
            return Color.parseColor("#0000ff");
        }
    }

    /**
     * Same fallback rules as the indicator colour, with its own default.
     */
    int getUnSelectTabCol(){
        if (config.unSelectedTabColor != null && !config.unSelectedTabColor.isEmpty() && !config.unSelectedTabColor.equals("null")) {
            return Color.parseColor(config.unSelectedTabColor);
        } else {
            return Color.parseColor("#779ecb");
        }
    }

    int getSelectTabCol(){
        if (config.selectedTabColor != null && !config.selectedTabColor.isEmpty() && !config.selectedTabColor.equals("null")) {
            return Color.parseColor(config.selectedTabColor);
        } else {
            return Color.parseColor("#0000ff");
        }
    }

    /**
     * These label and title getters return the raw config values, which may be null or empty.
     */
    String firstTabLabel(){
        return config.firstTabLabel;
    }

    String firstTabTitle(){
        return config.firstTabTitle;
    }

    String secondTabLabel(){
        return config.secondTabLabel;
    }

    String secondTabTitle(){
        return config.secondTabTitle;
    }

    String thirdTabLabel(){
        return config.thirdTabLabel;
    }

    String thirdTabTitle(){
        return config.thirdTabTitle;
    }

    /**
     * Method returns the data to be set to the respective fragments
     * @return      an array list where the first item is the bundle containing
     *              the tab lists, followed by the three main tab lists and
     *              the three modified tab lists
     */
    public ArrayList<Object> getDataForFragments(){
        // Non-null tab lists are moved left so that no slot is empty. For example, if tab one is
        // null and tabs two and three are present, tabOne holds tab two and tabTwo holds tab
        // three. The returned list has seven elements in this order: the bundle, the three main
        // lists, then the three packed lists. An exception can cut it short.
        ArrayList<Object> list = new ArrayList<>();
        Bundle dataBundle = new Bundle();
        try {
            if (mainTab1List != null) {
                modifiedTab1List = mainTab1List;
                dataBundle.putSerializable("tabOne", mainTab1List);
                // With tab one present, slot two takes tab two, or tab three if tab two is null.
                if (mainTab2List != null) {
                    modifiedTab2List = mainTab2List;
                    dataBundle.putSerializable("tabTwo", mainTab2List);
                } else if (mainTab3List != null) {
                    modifiedTab2List = mainTab3List;
                    dataBundle.putSerializable("tabTwo", mainTab3List);
                }
                // Slot three is filled only when all three tabs are present.
                if (mainTab2List != null && mainTab3List != null) {
                    modifiedTab3List = mainTab3List;
                    dataBundle.putSerializable("tabThree", mainTab3List);
                }
            } else {
                // With tab one absent, at most two slots are filled, and modifiedTab3List is not
                // assigned on this path.
                if (mainTab2List != null) {
                    dataBundle.putSerializable("tabOne", mainTab2List);
                    modifiedTab1List = mainTab2List;
                    if (mainTab3List != null) {
                        modifiedTab2List = mainTab3List;
                        dataBundle.putSerializable("tabTwo", mainTab3List);
                    }
                } else if (mainTab3List != null) {
                    modifiedTab1List = mainTab3List;
                    dataBundle.putSerializable("tabOne", mainTab3List);
                }
            }
            list.add(dataBundle);
            list.add(mainTab1List);
            list.add(mainTab2List);
            list.add(mainTab3List);
            list.add(modifiedTab1List);
            list.add(modifiedTab2List);
            list.add(modifiedTab3List);
        }catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = " +e, 0);
        }
        return list;
    }

    /**
     * Passes when the label and title are non-empty and the list is non-null; an empty list still
     * passes.
     */
    boolean authenticateTab(String label, String title, ArrayList<NotificationsListDetails> modifiedListData){
        return !(label == null || label.isEmpty() || title == null || title.isEmpty() || modifiedListData == null);
    }

}

/*
 * Stores and reads lists of StoredListDetails in preferences through NVPreferenceManager, each
 * list serialized to a single string with ObjectSerializer under a caller-chosen key. Reads fall
 * back to an empty list when the key is absent or reading fails. Clearing writes an empty list
 * rather than deleting the key, so a later read still finds an empty list.
 */
package com.welmetix.welmetix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.welmetix.welmetix.inapp.StoredListDetails;

import java.util.ArrayList;

public class ListDataManager {
    @SuppressLint("StaticFieldLeak")
    Context context;
    /**
     * Created once per instance from the same context; every read and write in this class goes
     * through it.
     */
    NVPreferenceManager prefsMgr;
    private final String TAG="NV-LDM";

    public ListDataManager(Context context){
        this.context=context;
        prefsMgr = new NVPreferenceManager(context);
    }

    //----------------------------Method to fetch the PushNotification datastructure-----------------
    ArrayList<StoredListDetails> getNotificationList(){
        ArrayList<StoredListDetails> nList;
        nList = new ArrayList<>();
        try{
            SharedPreferences preferences = prefsMgr.readP();
            // The default is the serialized empty list, so an absent key deserializes to an empty
            // ArrayList instead of null; on any exception nList keeps the empty list created
            // above.
            nList = (ArrayList<StoredListDetails>) ObjectSerializer.deserialize(preferences.getString("PushNotificationLists", ObjectSerializer.serialize(new ArrayList<StoredListDetails>())));

        }catch(Exception e){
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e, 0);
        }
        return nList;
    }
    //--------------Method to save our PushNotification Datastructure---------------
    public void addListToPreference(ArrayList<StoredListDetails> listDetailsArray,String pageId){
        try{
            // The pageId is the preference key, and passing the same key to
            // getInAppNotificationList reads the list back.
            prefsMgr.writeP(pageId, ObjectSerializer.serialize(listDetailsArray));
        }catch(Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = "+e , 0);
        }
    }
    //---------------------------------Method to get InApp List Data Structure-----------------
    public ArrayList<StoredListDetails> getInAppNotificationList(String key){
        ArrayList<StoredListDetails> nList;
        nList = new ArrayList<>();
        try{
            SharedPreferences preferences = prefsMgr.readP();
            nList = (ArrayList<StoredListDetails>) ObjectSerializer.deserialize(preferences.getString(key, ObjectSerializer.serialize(new ArrayList<StoredListDetails>())));
        }catch(Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = "+e, 0);
        }
        return nList;
    }
    //--------------------METHOD to clear InApp List Data Structure---------------
    public void clearList(String listName) {
        ArrayList<StoredListDetails> nList;
        nList = new ArrayList<StoredListDetails>();
        try{
            prefsMgr.writeP(listName, ObjectSerializer.serialize(nList));
        }catch(Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = "+e, 0);
        }
    }
}

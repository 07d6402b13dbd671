/*
 * Reads the bundled address list from assets on the AsyncTask background thread, then on the main
 * thread builds and shows an AddressPicker preset to the names passed to execute. The Callback
 * gets either onAddressInitFailed, when the list could not be read or is empty, or the picker's
 * onAddressPicked. setShowCounty and setCallback must be called before execute, because
 * onPostExecute reads both.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Loads the provinces, cities and counties shipped in assets/city.json off the main thread, then
 * shows the address picker, starting at the names given to execute (province, city, county).
 */
public class AddressSelectTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String DATA_FILE = "city.json";

    private Activity activity;
    private Callback callback;
    private boolean showCounty = true;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressSelectTask(Activity activity) {
        this.activity = activity;
    }

    public void setShowCounty(boolean showCounty) {
        this.showCounty = showCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Arguments that are not given keep the field defaults, so execute(p, c) presets only the
        // province and the city.
        if (params.length > 0) {
            selectedProvince = params[0];
        }
        if (params.length > 1) {
            selectedCity = params[1];
        }
        if (params.length > 2) {
            selectedCounty = params[2];
        }
        try {
            // The asset is read as UTF-8, so the place names decode the same whatever the device's
            // default charset is.
            Reader reader = new InputStreamReader(activity.getAssets().open(DATA_FILE), "UTF-8");
            ArrayList<Province> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
            reader.close();
            return provinces;
        } catch (IOException e) {
            // A read failure returns an empty list, which onPostExecute handles the same way as an
            // empty file.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // Gson returns null for an empty document, so null is checked as well as an empty list.
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        // The picker takes a hide flag, so it gets the opposite of showCounty, which defaults to
        // true.
        picker.setHideCounty(!showCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }

    /**
     * Extends the picker's listener so that one object, set once through setCallback, receives
     * both the failure and the pick.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {

        void onAddressInitFailed();

        @Override
        void onAddressPicked(Province province, City city, County county);
    }
}

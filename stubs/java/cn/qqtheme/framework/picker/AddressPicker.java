// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework): a province / city / county picker over the given
// address data; the chosen places go to the listener (county null when hidden or when the city has none).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker provinceView, cityView, countyView;

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** The wheels start on the places whose names contain (or are contained in) these. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        provinceView = addWheel(row, null);
        cityView = addWheel(row, null);
        countyView = addWheel(row, null);
        if (hideCounty) {
            ((View) countyView.getParent()).setVisibility(View.GONE);
        }
        fill(provinceView, provinces, selectedProvince);
        fill(cityView, getProvince().getCities(), selectedCity);
        fill(countyView, getCounties(), selectedCounty);
        provinceView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityView, getProvince().getCities(), "");
                fill(countyView, getCounties(), "");
            }
        });
        cityView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(countyView, getCounties(), "");
            }
        });
        return row;
    }

    private Province getProvince() {
        return provinces.get(provinceView.getValue());
    }

    private City getCity() {
        List<City> cities = getProvince().getCities();
        return cities.isEmpty() ? null : cities.get(cityView.getValue());
    }

    private List<County> getCounties() {
        City city = getCity();
        return city == null ? new ArrayList<County>() : city.getCounties();
    }

    private static void fill(NumberPicker wheel, List<? extends Area> items, String selected) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getAreaName();
            if (index < 0 && !selected.isEmpty() && (names[i].contains(selected) || selected.contains(names[i]))) {
                index = i;
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(index, 0));
    }

    @Override
    protected void onSubmit() {
        List<County> counties = getCounties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(countyView.getValue());
        // Calls the listener without a null check, so a picker with no listener set throws here;
        // AndroidPicker skips the call when no listener is set.
        onAddressPickListener.onAddressPicked(getProvince(), getCity(), county);
    }
}

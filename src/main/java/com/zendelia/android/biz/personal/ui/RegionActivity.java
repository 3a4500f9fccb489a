/*
 * Hosts a province, city and district picker in one container, swapping the three fragments with
 * hide and show rather than replace. The fragments write their indexes and names into the public
 * fields and then call showStep or saveDistrict. saveRegion sends the comma-joined region to the
 * server. The success event writes it into the cached User and finishes with result code 7.
 * EventBus registration covers only the span from onStart to onStop, so a result that arrives
 * while stopped is not handled.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.login.model.User;

import unnamed.AppUtils;
import unnamed.EventBus;
import unnamed.LocationRepository;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;

public class RegionActivity extends SwipeBackBaseActivity {
    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.continer;
    }

    /**
     * Indexes into LocationRepository's lists, set by the fragments before they call showStep;
     * showStep uses provinceIndex and cityIndex to look up the next level.
     */
    public int provinceIndex;
    public int cityIndex;
    public int districtIndex;
    public String province = "";
    public String city = "";
    private String district = "";

    private ProvinceFragment provinceFragment;
    private CityFragment cityFragment;
    private DistrictFragment districtFragment;

    private final int stepProvince = 0;
    private final int stepCity = 1;
    private final int stepDistrict = 2;
    /**
     * Tracks the visible step so the back key can move up exactly one level.
     */
    private int currentStep;

    private EventBus eventBus;
    private PersonalPresenter presenter;
    private PersonalStore store;

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this, store);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this, store);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_region_activity);

        eventBus = EventBus.getInstance();
        presenter = new PersonalPresenter(eventBus);
        store = new PersonalStore();
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_choose_location_text);
        showStep(stepProvince);
    }

    public final void showStep(int step) {
        // The city and district steps end early by saving when the chosen province has no city
        // list, or the chosen city has no county list. For example, a province "P" with getCity()
        // null saves "P,,".
        currentStep = step;
        switch (step) {
            case stepProvince:
                showProvinceFragment();
                break;
            case stepCity:
                if (LocationRepository.getInstance()
                        .getProvinces().get(provinceIndex).getCity() != null) {
                    showCityFragment();
                } else {
                    saveRegion();
                }
                break;
            case stepDistrict:
                if (LocationRepository.getInstance()
                        .getProvinces().get(provinceIndex).getCity().get(cityIndex).
                        getCounty() != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    // Flushes earlier asynchronous commits so the hide and show below act on
                    // fragments that are already attached.
                    fm.executePendingTransactions();
                    FragmentTransaction ft = fm.beginTransaction();
                    hideFragments(ft);
                    if (districtFragment == null) {
                        districtFragment = new DistrictFragment();
                        ft.add(getFragmentContentId(), districtFragment,
                                districtFragment.getClass().getSimpleName());
                    } else {
                        ft.show(districtFragment);
                    }
                    ft.commit();
                } else {
                    saveRegion();
                }
                break;
            default:
                break;
        }
    }

    private void showProvinceFragment() {
        // Each step fragment is created once, tagged with its class name, and reused with show on
        // later visits.
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        if (provinceFragment == null) {
            provinceFragment = new ProvinceFragment();
            ft.add(getFragmentContentId(), provinceFragment,
                    provinceFragment.getClass().getSimpleName());
        } else {
            ft.show(provinceFragment);
        }
        ft.commit();
    }

    private void showCityFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        if (cityFragment == null) {
            cityFragment = new CityFragment();
            ft.add(getFragmentContentId(), cityFragment, cityFragment.getClass().getSimpleName());
        } else {
            ft.show(cityFragment);
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        // Hides every fragment created so far, so only the one shown or added in the same
        // transaction stays visible.
        if (provinceFragment != null) {
            ft.hide(provinceFragment);
        }
        if (cityFragment != null) {
            ft.hide(cityFragment);
        }
        if (districtFragment != null) {
            ft.hide(districtFragment);
        }
    }

    public void saveRegion() {
        // An empty city or district leaves its slot blank but keeps both commas. For example, "P",
        // "C" and "" give "P,C,". The loading dialog is dismissed in OnStoreChane.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userid", UserManager.getUserId());
        params.put("type", "4");
        params.put("value", province + "," + (AppUtils.isEmpty(city) ? "" : city)
                + "," + (AppUtils.isEmpty(district) ? "" : district));
        presenter.changeUserInfo(store.hashCode(), params);

        showLoadingDialog(R.string.toast_saving_text);
    }

    public final void saveDistrict(String district) {
        // Stores the district so that the success handler can also write it into the cached user.
        this.district = district;
        saveRegion();
    }

    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // On success the chosen names are copied into UserManager's user and saved locally before
        // returning result code 7; on failure the picker stays open for another try.
        if (event == null || !event.validStore(store)) {
            return;
        }

        switch (event.getOperationType()) {
            case "user_info_change":
                dismissLoadingDialog();
                Intent intent = getIntent();

                User user = UserManager.getInstance().getUser();
                user.setProvince(province);
                user.setCity(city);
                user.setDistrict(district);
                UserManager.getInstance().saveUser(user, null);

                setResult(7, intent);
                finish();
                break;
            case "profile_user_info_change_fail":
                dismissLoadingDialog();
                Toast.makeText(RegionActivity.this,
                        getString(R.string.toast_save_fail_text), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentStep) {
                case stepProvince:
                    finish();
                    break;
                case stepCity:
                    currentStep = stepProvince;
                    showProvinceFragment();
                    break;
                case stepDistrict:
                    currentStep = stepCity;
                    showCityFragment();
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}

/*
 * Hosts the store's main screen: a ViewPager filled by MainPagerAdapter and kept in step with
 * three action-bar tabs, a bound MainService, two update dialogs and an options menu. Tab
 * selection moves the pager, and page changes go to WearPageChangeListener. The service
 * connection, update callback and dialog callback are created as field initializers, and onCreate
 * builds the handler and binds the service before any of them can be called back. The menu opens
 * search, WearManager, or an AppListActivity for one category.
 */
package com.draroria.store.app;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SearchView;

import com.draroria.store.adapter.MainPagerAdapter;
import com.draroria.store.service.MainService;
import com.draroria.store.service.update.UpdateCallback;
import com.draroria.store.service.update.UpdateRequester;
import com.draroria.store.util.ConfirmDialogListener;
import com.draroria.store.util.DialogClickListener;
import com.draroria.store.util.DialogResultCallback;
import com.draroria.store.util.HttpUtil;

import java.lang.reflect.Field;

public class WearStoreMainActivity extends android.support.v4.app.FragmentActivity implements ActionBar.TabListener {

    private ViewPager mainPager;

    ActionBar actionBar;

    WearHandler updateHandler;

    UpdateRequester updateRequester;

    ProgressDialog loadingDialog;


    /**
     * Created with the activity, so the same instance reaches bindService in onCreate and
     * unbindService in onDestroy; unbinding needs the object that was used to bind.
     */
    ServiceConnection serviceConnection = new WearServiceConnection(this);

    UpdateCallback updateCallback = new WearStatusListener(this);

    /**
     * Receives the button results of the dialogs built in onCreateDialog, through
     * DialogClickListener for id 2 and ConfirmDialogListener for id 3.
     */
    DialogResultCallback dialogListener = new WearLinkClickListener(this);

    @Override
    public void onBackPressed() {
        // Cancels whatever updateRequester is doing before the default back handling finishes the
        // activity. It is null until the service has connected.
        if (this.updateRequester != null)
            this.updateRequester.cancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Reflection clears ViewConfiguration's private sHasPermanentMenuKey flag so the action
        // bar treats the device as having no menu key and shows its overflow button. A missing
        // field raises NoSuchFieldException rather than returning null, and the catch below logs
        // it and lets startup continue.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);

            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division: a 620-pixel-high screen gives 2, a 480-pixel one gives 1, and anything
        // under 310 pixels gives 0.
        HttpUtil.density = dm.heightPixels / 310;

        this.actionBar = getActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        this.updateHandler = new WearHandler(this);

        Intent serviceIntent = new Intent(this, MainService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection's callbacks
        // arrive only after onCreate returns.
        bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE);
        // The pager is assigned before any tab is added because adding the first tab selects it,
        // and onTabSelected then calls setCurrentItem on the pager.
        this.mainPager = (ViewPager) findViewById(R.id.main_pager);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        this.mainPager.setAdapter(pagerAdapter);
        this.mainPager.setOnPageChangeListener(new WearPageChangeListener(this));

        ActionBar.Tab recommendedTab = this.actionBar.newTab();
        recommendedTab.setText("Recommended");
        recommendedTab.setTabListener(this);
        this.actionBar.addTab(recommendedTab);

        ActionBar.Tab popularTab = this.actionBar.newTab();
        popularTab.setText("Popular");
        popularTab.setTabListener(this);
        this.actionBar.addTab(popularTab);

        ActionBar.Tab recentTab = this.actionBar.newTab();
        recentTab.setText("Recent");
        recentTab.setTabListener(this);
        this.actionBar.addTab(recentTab);
    }

    /**
     * Builds the update dialogs for ids 2 and 3 requested with showDialog(id, args); other ids
     * return whatever the superclass creates. For ids 2 and 3 the args bundle is stored as the tag
     * of both OK buttons.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = super.onCreateDialog(id, args);
        AlertDialog alertDialog;
        switch (id) {

            case 2:
                alertDialog = new AlertDialog.Builder(this).create();
                dialog = alertDialog;
                // show() comes before setContentView because an AlertDialog installs its own
                // layout when first shown, which would replace a layout set earlier. The
                // findViewById calls work only after the custom layout is in place.
                alertDialog.show();
                alertDialog.getWindow().setContentView(R.layout.dialog_update);

                View cancelButton = alertDialog.findViewById(R.id.dialog_btn_cancel);
                DialogClickListener buttonListener = new DialogClickListener(this.dialogListener,alertDialog);
                cancelButton.setOnClickListener(buttonListener);

                View okButton = alertDialog.findViewById(R.id.dialog_btn_ok);
                okButton.setTag(args);
                okButton.setOnClickListener(buttonListener);

                View okButton2 = alertDialog.findViewById(R.id.dialog_btn_ok2);
                okButton2.setTag(args);
                okButton2.setOnClickListener(buttonListener);
                break;
            case 3:
                alertDialog = new AlertDialog.Builder(this).create();
                dialog = alertDialog;
                alertDialog.show();
                alertDialog.getWindow().setContentView(R.layout.dialog_update2);

                View forcedCancelButton = alertDialog.findViewById(R.id.dialog_btn_cancel);
                ConfirmDialogListener confirmListener = new ConfirmDialogListener(this.dialogListener,alertDialog);
                forcedCancelButton.setOnClickListener(confirmListener);

                View forcedOkButton = alertDialog.findViewById(R.id.dialog_btn_ok);
                forcedOkButton.setTag(args);
                forcedOkButton.setOnClickListener(confirmListener);

                View forcedOkButton2 = alertDialog.findViewById(R.id.dialog_btn_ok2);
                forcedOkButton2.setTag(args);
                forcedOkButton2.setOnClickListener(confirmListener);
                // Unlike id 2, id 3 turns off cancel-on-outside-touch and routes its key events to
                // WearBackKeyListener, so leaving it depends on its buttons or on what that
                // listener allows.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new WearBackKeyListener(this));
                break;
            default:
                break;
        }
        // For ids 2 and 3 the returned dialog is already showing.
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // getActionView returns null when the item has no action view, and search setup is then
        // skipped. The searchable info is taken from SearchActivity, so submitted queries go to
        // that activity.
        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
        }
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Paired with the bindService call in onCreate.
        unbindService(this.serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int menuId = item.getItemId();
        // Search and the wear entry each pass to the superclass after handling. Every other id,
        // including one matching no case, falls through to the category switch and opens
        // AppListActivity.
        if (R.id.action_search == menuId) {
            flag = super.onOptionsItemSelected(item);
        } else if (R.id.action_wear == menuId) {
            Intent wearIntent = new Intent(this, WearManager.class);
            startActivity(wearIntent);
            flag = super.onOptionsItemSelected(item);
        } else {
            // Each category puts a display title under "TITLE" and a short code under "VALUE"; for
            // example category_sport gives "SPORT" and 69. An id matching no case launches
            // AppListActivity with an empty bundle.
            Bundle bundle = new Bundle();
            switch (menuId) {
                case R.id.category_action:
                    bundle.putString("TITLE", "ACTION");
                    bundle.putShort("VALUE", (short) 50);
                    break;
                case R.id.category_arcade:
                    bundle.putString("TITLE", "ARCADE");
                    bundle.putShort("VALUE", (short) 51);
                    break;
                case R.id.category_local:
                    bundle.putString("TITLE", "LOCAL");
                    bundle.putShort("VALUE", (short) 73);
                    break;
                case R.id.category_sport:
                    bundle.putString("TITLE", "SPORT");
                    bundle.putShort("VALUE", (short) 69);
                    break;
                case R.id.category_tools:
                    bundle.putString("TITLE", "TOOLS");
                    bundle.putShort("VALUE", (short) 70);
                    break;
                case R.id.category_casual:
                    bundle.putString("TITLE", "CASUAL");
                    bundle.putShort("VALUE", (short) 54);
                    break;
                case R.id.category_puzzle:
                    bundle.putString("TITLE", "PUZZLE");
                    bundle.putShort("VALUE", (short) 66);
                    break;
                case R.id.category_social:
                    bundle.putString("TITLE", "SOCIAL");
                    bundle.putShort("VALUE", (short) 68);
                    break;
                case R.id.category_travel:
                    bundle.putString("TITLE", "TRAVEL");
                    bundle.putShort("VALUE", (short) 72);
                    break;
                case R.id.category_weather:
                    bundle.putString("TITLE", "WEATHER");
                    bundle.putShort("VALUE", (short) 74);
                    break;
                case R.id.category_shopping:
                    bundle.putString("TITLE", "SHOPPING");
                    bundle.putShort("VALUE", (short) 67);
                    break;
                case R.id.category_bussiness:
                    bundle.putString("TITLE", "BUSSINESS");
                    bundle.putShort("VALUE", (short) 53);
                    break;
                case R.id.category_education:
                    bundle.putString("TITLE", "EDUCATION");
                    bundle.putShort("VALUE", (short) 56);
                    break;
                case R.id.category_finance:
                    bundle.putString("TITLE", "FINANCE");
                    bundle.putShort("VALUE", (short) 58);
                    break;
                case R.id.category_lifestyle:
                    bundle.putString("TITLE", "LIFESTYLE");
                    bundle.putShort("VALUE", (short) 60);
                    break;
                case R.id.category_produntivity:
                    bundle.putString("TITLE", "PRODUNTIVITY");
                    bundle.putShort("VALUE", (short) 65);
                    break;
                case R.id.category_photography:
                    bundle.putString("TITLE", "PHOTOGRAPHY");
                    bundle.putShort("VALUE", (short) 64);
                    break;
                case R.id.category_musicaudio:
                    bundle.putString("TITLE", "MUSICAUDIO");
                    bundle.putShort("VALUE", (short) 61);
                    break;
                case R.id.category_healthfitness:
                    bundle.putString("TITLE", "HEALTHFITNESS");
                    bundle.putShort("VALUE", (short) 59);
                    break;
                case R.id.category_bookreference:
                    bundle.putString("TITLE", "BOOKREFERENCE");
                    bundle.putShort("VALUE", (short) 52);
                    break;
                case R.id.category_communication:
                    bundle.putString("TITLE", "COMMUNICATION");
                    bundle.putShort("VALUE", (short) 55);
                    break;
                case R.id.category_entertainment:
                    bundle.putString("TITLE", "ENTERTAINMENT");
                    bundle.putShort("VALUE", (short) 57);
                    break;
                case R.id.category_newsmagazines:
                    bundle.putString("TITLE", "NEWSMAGAZINES");
                    bundle.putShort("VALUE", (short) 62);
                    break;
                case R.id.category_personalization:
                    bundle.putString("TITLE", "PERSONALIZATION");
                    bundle.putShort("VALUE", (short) 63);
                    break;
                case R.id.category_transportation:
                    bundle.putString("TITLE", "TRANSPORTATION");
                    bundle.putShort("VALUE", (short) 71);
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(this, AppListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Reselecting a tab changes nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    /**
     * Only selection drives the pager, and the tab index is used directly as the page index, so
     * the tab order in onCreate must match the page order of MainPagerAdapter.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        this.mainPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }
}

/*
 * Shows permissions in two lists: ones still required and ones already enabled. The activity owns
 * both lists and hands the same objects to its two adapters, so any refresh must change their
 * contents in place. onCreate initialises PermissionCenter and fills the lists. onActivityResult
 * refreshes PermissionCenter, refills both lists and notifies the adapters, which lets a
 * permission move between the lists. Back navigates home.
 */
package bolo.codeplay.com.bolo.permissioncenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.permissioncenter.adapter.PermissionAdapter;
import bolo.codeplay.com.bolo.permissioncenter.helper.PermissionCenter;
import bolo.codeplay.com.bolo.permissioncenter.model.PermissionModel;
import bolo.codeplay.com.bolo.utils.AppTutorial;
import bolo.codeplay.com.bolo.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {

    /**
     * Created in the constructor and shared by reference with the adapters. Reassigning them would
     * leave the adapters showing stale lists, so they are cleared and refilled instead.
     */
    private List<PermissionModel> enabledList, requiredList;
    private RecyclerView permission_rcv, enabled_rcv;
    private PermissionAdapter enabledAdapter, requiredAdapter;

    public PermissionActivity() {

        this.enabledList = new ArrayList<>();
        this.requiredList = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the lists are read below, so each getter is called on refreshed state.
        PermissionCenter.updateList(this);

        enabledList.clear();
        enabledList.addAll(PermissionCenter.getEnabledPermissionsList());
        // Relies on onCreate having already created the adapters; otherwise this dereferences
        // null.
        enabledAdapter.notifyDataSetChanged();

        requiredList.clear();
        requiredList.addAll(PermissionCenter.getRequiredPermissionsList());
        requiredAdapter.notifyDataSetChanged();

        // Continues the tutorial only when the overlay permission is granted and the activity was
        // launched with the tour extra set to true. The extra defaults to false.
        if (PermissionCenter.isOverlayPermissionEnabled(this) && getIntent().getBooleanExtra("tour", false)) {
            AppTutorial.get().setContext(this).onPermissionEnabled(null);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        getIntent().getBooleanExtra("tour", false);
        // Called after the default back handling, so leaving this screen always leads home.
        Helper.goToHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.permission_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the list getters below.
        PermissionCenter.initPermisionList(this);

        permission_rcv = findViewById(R.id.permission_rcv);
        permission_rcv.setLayoutManager(new LinearLayoutManager(this));

        requiredList.addAll(PermissionCenter.getRequiredPermissionsList());
        requiredAdapter = new PermissionAdapter(this, requiredList, "required");
        permission_rcv.setAdapter(requiredAdapter);


        enabled_rcv = findViewById(R.id.granted_permission_rcv);
        enabled_rcv.setLayoutManager(new LinearLayoutManager(this));

        enabledList.addAll(PermissionCenter.getEnabledPermissionsList());
        enabledAdapter = new PermissionAdapter(this, enabledList, "enabled");
        enabled_rcv.setAdapter(enabledAdapter);

    }
}

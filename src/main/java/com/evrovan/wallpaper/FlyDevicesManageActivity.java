package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.BindDeviceAdapter;
import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.DeviceDao;
import com.evrovan.wallpaper.imagemanager.FlyTransferCallback;
import com.evrovan.wallpaper.imagemanager.ImageManageListener;
import com.evrovan.wallpaper.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The PCs bound for fly transfer (settings' device manager): a tap binds or unbinds a PC, a long
 * press shows its delete button. The replies of the bind server come back through bindCallback.
 */
public class FlyDevicesManageActivity extends Activity implements ImageManageListener {

    BindDeviceAdapter deviceAdapter;
    final FlyTransferCallback bindCallback = new FlyTransferCallback();
    private SwipeListView listView;
    private TextView emptyNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_fly_devices_manage);
        bindCallback.setListener(this);
        listView = (SwipeListView) findViewById(IdRes.list_view);
        emptyNote = (TextView) findViewById(IdRes.empty_note);
        findViewById(IdRes.ib_back).setOnClickListener(new BackClickListener3(this));
        deviceAdapter = new BindDeviceAdapter(this, DeviceDao.getDevices(this), listView, bindCallback);
        listView.setAdapter(deviceAdapter);
        listView.setSwipeListener(new FlyDeviceSwipeListener(this));
        updateEmpty();
    }

    private void updateEmpty() {
        emptyNote.setVisibility(deviceAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void reload() {
        deviceAdapter.setItems(DeviceDao.getDevices(this));
        deviceAdapter.notifyDataSetChanged();
        updateEmpty();
    }

    /** Keeps in the database only the PCs still in the list. */
    void saveDevices(List devices) {
        List<String> kept = new ArrayList<String>();
        for (Object o : devices) {
            kept.add(((BindInfo) o).pid);
        }
        for (BindInfo info : DeviceDao.getDevices(this)) {
            if (!kept.contains(info.pid)) {
                DeviceDao.deleteDevice(this, info.pid);
            }
        }
        reload();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onListLoaded(List items) {
        reload();
    }

    @Override
    public void onListResult(List items) {
        reload();
    }

    @Override
    public void onProgress2(int progress) {
        reload();
    }

    @Override
    public void onBindSuccess(String pcName) {
        reload();
    }

    @Override
    public void onBindNoNet(String msg) {
        Toast.makeText(this, getString(StringResources.bind_no_net), Toast.LENGTH_SHORT).show();
        reload();
    }

    @Override
    public void onNoDevices() {
        Toast.makeText(this, getString(StringResources.bind_no_devices), Toast.LENGTH_SHORT).show();
        reload();
    }

    @Override
    public void onNetError() {
        Toast.makeText(this, getString(StringResources.bind_net_error_back), Toast.LENGTH_SHORT).show();
        reload();
    }

    @Override
    public void onNetTimeout() {
        Toast.makeText(this, getString(StringResources.bind_net_outtime), Toast.LENGTH_SHORT).show();
        reload();
    }
}

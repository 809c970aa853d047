package com.fenvarix.panicosalon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A screen that shows the title it is handed in its "title" extra, else its manifest label.
 */
public class TitledActivity extends Activity {

    private BroadcastReceiver reloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
    }

    /**
     * Shows the rows as a plain list.
     */
    protected ListView showList(List<String> rows) {
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
        return listView;
    }

    /**
     * Reloads the screen on a local broadcast whose action is this screen's canonical class name.
     */
    protected void reloadOnBroadcast() {
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver,
                new IntentFilter(getClass().getCanonicalName()));
    }

    @Override
    protected void onDestroy() {
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        }
        super.onDestroy();
    }
}

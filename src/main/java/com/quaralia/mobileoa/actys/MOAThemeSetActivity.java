/*
 * Theme picker. It reuses the settings list layout and shows each theme's preview with a mark on
 * the selected one. Tapping a row saves that theme id, reapplies the theme to the navigation bar
 * at once and redraws the list so the mark moves.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.action.theme.ThemeItem;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.resource.R;

import java.util.List;

/**
 * 主题设置
 */
public class MOAThemeSetActivity extends MOABaseActivity {
    /**
     * The theme list is read once, when the activity is constructed.
     */
    private final List<ThemeItem> themes = ThemeConfig.getThemes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("主题设置");
        setLayout(R.layout.moa_setting_activity);
        ListView listView = (ListView) findViewById(R.id.setListView);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return themes.size(); }
            public Object getItem(int position) { return themes.get(position); }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: inflation happens only without a convertView, and the image
                // and mark are set on every call so a reused row shows no stale state.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.moa_theme_item, parent, false);
                }
                ThemeItem item = themes.get(position);
                ((ImageView) convertView.findViewById(R.id.ivTheme)).setImageResource(ResManager.getDrawableInt(item.showImage));
                convertView.findViewById(R.id.ivSelected).setVisibility(ThemeConfig.isThemeSelected(item.themeId) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is saved first, so that the bar restyle and isThemeSelected during the
                // redraw both see the new theme.
                ThemeConfig.setThemeConfig(themes.get(position).themeId);
                ThemeConfig.setDefaultViewConfig(getNbBar(), MOAThemeSetActivity.this);
                adapter.notifyDataSetChanged();
            }
        });
    }
}

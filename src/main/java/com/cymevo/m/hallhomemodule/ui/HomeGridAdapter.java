/*
 * Supplies the home grid's cells from a list the fragment replaces whole through setItems. The
 * appType values HomeShowLogic gives its own entries decide each cell's look. Blank cells keep
 * their space but stay invisible, function and link entries show their abbreviation, folders show
 * their game count and "more games" a plus. viewOf finds the on-screen cell of an entry for the
 * fly-in animation.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid's cells, in HomeShowLogic's order: games, folders, function and link entries,
 * "more games" and blanks.
 */
public class HomeGridAdapter extends BaseAdapter {
    // appType values HomeShowLogic gives its own entries
    public static final int MORE_GAMES = 100000;
    public static final int BLANK = 100001;
    public static final int FOLDER = 100002;
    public static final int FUNCTION = 100003;
    public static final int LINK = 100004;

    private final LayoutInflater inflater;
    /**
     * setItems copies entries into this list; the grid shows what it holds.
     */
    private final List<AppBean> items = new ArrayList<>();

    HomeGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    void setItems(List<AppBean> beans) {
        items.clear();
        items.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current order, not the entry.
        return position;
    }

    /** The shown cell of this entry (a game by its package), or null when it is off screen. */
    View viewOf(GridView grid, AppBean bean) {
        // A match is the same object or the same non-null package name. A null bean ends the loop
        // at once and gives null.
        for (int i = 0; bean != null && i < items.size(); i++) {
            AppBean item = items.get(i);
            if (item == bean || bean.gamePackageName != null && bean.gamePackageName.equals(item.gamePackageName)) {
                // Child views exist only for visible cells. For example, with the first visible at
                // 8, entry 10 is child 2; an index out of range gives null.
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are fully reset below (visibility, name, background, images, mark), so
        // nothing from a previous entry carries over.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_home_grid, parent, false);
        AppBean bean = getItem(position);
        CtSimpleDraweView bg = view.findViewById(R.id.home_item_bg);
        CtSimpleDraweView icon = view.findViewById(R.id.home_item_icon);
        TextView mark = view.findViewById(R.id.home_item_mark);
        TextView name = view.findViewById(R.id.home_item_name);
        boolean blank = bean.appType == BLANK;
        // INVISIBLE keeps the blank cell's space in the grid.
        view.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        name.setText(bean.appType == FUNCTION || bean.appType == LINK ? bean.gameAbbreviation : bean.gameName);
        bg.setBackgroundResource(bean.appType == FOLDER ? R.drawable.home_folder_bg
                : bean.appType == MORE_GAMES ? R.drawable.home_more_bg : R.drawable.home_icon_placeholder);
        HallFrescoImageLoader.loadImage(bg, bean.iconBg);
        HallFrescoImageLoader.loadImage(icon, bean.iconUrl);
        // The mark is chosen in order. "More games" shows "+", and a folder with a list shows its
        // size, e.g. 5 games shows "5". Any other non-blank entry without an icon shows the first
        // character of its name; everything else shows nothing.
        mark.setText(bean.appType == MORE_GAMES ? "+" : bean.appType == FOLDER && bean.folder != null
                ? String.valueOf(bean.folder.size()) : TextUtils.isEmpty(bean.iconUrl) && !blank
                ? firstChar(name.getText()) : "");
        return view;
    }

    private static String firstChar(CharSequence text) {
        return TextUtils.isEmpty(text) ? "" : text.subSequence(0, 1).toString();
    }
}

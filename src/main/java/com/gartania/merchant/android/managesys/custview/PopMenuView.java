/*
 * Shows a list of strings in a PopupWindow as a menu. The items constructor inflates
 * pop_menu_list, fills a StringListAdapter and configures the window. show and dismiss then act on
 * that window, and setCurrentItem marks a row through the adapter. Row clicks go to a
 * PopMenuItemClickListener built with this view, and the listener passed to setOnItemClickListener
 * is kept in itemClickListener.
 */
package com.gartania.merchant.android.managesys.custview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.StringListAdapter;

import java.util.List;

public class PopMenuView extends View {
    private ListView listView;

    StringListAdapter adapter;

    PopupWindow popupWindow = null;

    View menuView;

    private List<String> items;

    private Context context;

    OnPopItemSelectedListener itemClickListener;

    /**
     * The layout constructors skip setup, so they create no popup or adapter; show and dismiss
     * need the items constructor.
     */
    public PopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PopMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public PopMenuView(Context context, List<String> items) {
        super(context);
        this.context = context;
        setup(items);
    }

    private void setup(List<String> items) {
        this.items = items;
        buildPopup();
        bindItemListener();
    }

    private void buildPopup() {
        menuView = LayoutInflater.from(context).inflate(R.layout.pop_menu_list, null);
        listView = (ListView) menuView.findViewById(R.id.pop_list);
        adapter = new StringListAdapter(context, items);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The context must be an Activity. The menu takes four sixths of the display width, e.g.
        // 720 of 1080 pixels.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        popupWindow.setWidth(width * 4 / 6);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap outside the popup or the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(menuView);
    }

    private void bindItemListener() {
        listView.setOnItemClickListener(new PopMenuItemClickListener(this));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void show(View parent, int gravity, int x, int y) {
        // Refreshes the rows so that a selection set by setCurrentItem shows.
        adapter.notifyDataSetChanged();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setCurrentItem(int pos) {
        if (adapter != null) {
            adapter.select(pos);
        }
    }

    public void setOnItemClickListener(OnPopItemSelectedListener listener) {
        itemClickListener = listener;
    }
}

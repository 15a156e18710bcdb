/*
 * Fills a side menu list with one row per title string, reusing recycled rows through a holder
 * kept in each row view's tag. Every row gets its title. Only position 5 gets a second label,
 * which names the other language: the Arabic name when the adapter's language is English, and
 * "English" otherwise. Icons are set only when an image array is given, and that array is read at
 * the same positions as the titles.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.chefdriver.R;

public class SideMenuAdapter extends ArrayAdapter<String> {

    Context context;
    String[] menuItems;
    Integer[] menuImages;
    int layoutResourceId;
    int selectedPosition;
    String language;
    SharedPreferences languagePrefs;
    SharedPreferences.Editor languagePrefsEditor;
    /**
     * The titles are also passed to the ArrayAdapter superclass, so the row count equals
     * menuItems.length.
     */
    public SideMenuAdapter(Context context, int layoutResourceId, String[] menuItems, Integer[] menuImages, int selectedPosition,String language) {
        super(context, layoutResourceId, menuItems);

        this.context = context;
        this.language = language;
        this.menuItems = menuItems;
        this.menuImages = menuImages;
        this.layoutResourceId = layoutResourceId;
        this.selectedPosition = selectedPosition;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            // The preferences and their editor are loaded into adapter fields only when a fresh
            // row is inflated, not when a recycled row is reused.
            languagePrefs = context.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
            languagePrefsEditor = languagePrefs.edit();
            holder.textTitle = convertView.findViewById(R.id.menu_title);
            holder.language = convertView.findViewById(R.id.language);
            holder.menuImage = convertView.findViewById(R.id.menu_image);
            holder.menuItemLayout = convertView.findViewById(R.id.menu_item_layout);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Item 5 is the language switch; it shows the other language's name
        if(language.equalsIgnoreCase("En")){
            if (position == 5){
                holder.language.setText("العربية");
            }else{
                // Clearing the label is needed because a recycled row that last showed position 5
                // would otherwise keep the language name.
                holder.language.setText("");
            }
        }else{
            if (position == 5){
                holder.language.setText("English");
            }else{
                holder.language.setText("");
            }
        }
        holder.textTitle.setText(menuItems[position]);
        // The icon shows only when the caller gives the images; the row layout keeps it hidden.
        if (menuImages != null) {
            // menuImages needs at least as many entries as menuItems, or this index throws
            // ArrayIndexOutOfBoundsException.
            holder.menuImage.setImageResource(menuImages[position]);
            holder.menuImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView can reach them without searching the row again.
     */
    static class ViewHolder {

        TextView textTitle;
        ImageView menuImage;
        LinearLayout menuItemLayout;
        TextView language;
    }

}

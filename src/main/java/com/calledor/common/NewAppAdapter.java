/*
 * Feeds a list view with one row per app name. Each row shows the name and an image that
 * ImageLoader fetches from the URL at the same index, with stub passed along to DisplayImage.
 */
package com.calledor.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.kidslearnbodypart.R;

public class NewAppAdapter extends BaseAdapter{

    private Activity activity;
    private String[] app_names;
    /**
     * Inflater of the activity that made this adapter.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    String[] image_urls;
    int stub;
    
    /**
     * image_urls must be at least as long as app_names, since getCount uses app_names.length and
     * getView indexes both arrays by the same position.
     */
    public NewAppAdapter(Activity a, String[] app_names , String[] image_urls , int stub) {
        activity = a;
    	this.stub=stub;
    	this.app_names=app_names;
    	this.image_urls=image_urls;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    public int getCount() {
        return app_names.length;
    }

    /**
     * Returns the position itself, not the name.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows are reused as they are, and only their text and image are reset.
        if(convertView==null)
            vi = inflater.inflate(R.layout.app_item, null);
        ImageView im_view=(ImageView)vi.findViewById(R.id.app_item_image);
        TextView  app=(TextView)vi.findViewById(R.id.label_title);
        app.setText(app_names[position]);
        imageLoader.DisplayImage(image_urls[position], im_view, stub);
        return vi;
    }
}

/*
 * Lists device types, each row showing a name and an icon resource inflated from
 * equipment_device_item. The constructor builds entries from App string resources and adds only
 * the first to the private list, which has no other mutator, so the adapter shows a single row.
 */
package cn.ralravik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.App;

import com.ydzncd.sport.R;

import java.util.ArrayList;

public class EquipmentAdapter extends BaseAdapter {

    private ArrayList<DeviceIconAndName> arrayList;
    private Context context;

    public EquipmentAdapter(Context context) {
        this.context = context;
        DeviceIconAndName name1 = new DeviceIconAndName(App.getInstance().getString(R.string.dev_name_dong_music_band), R.drawable.equipment_band_icon_1111);
        DeviceIconAndName name2 = new DeviceIconAndName(App.getInstance().getString(R.string.dev_name_dong_outdoor_band), R.drawable.equipment_band_icon_1111);
        arrayList = new ArrayList<>();
        arrayList.add(name1);
    }

    /**
     * Pairs a display name with a drawable resource id that is used as the row's icon background.
     */
    class DeviceIconAndName {

        private String name;
        private int icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public DeviceIconAndName(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView; parent supplies layout params
        // only, since attachToRoot is false.
        View view = LayoutInflater.from(context).inflate(R.layout.equipment_device_item, parent, false);
        DeviceIconAndName device = arrayList.get(position);

        TextView dev_name = (TextView) view.findViewById(R.id.dev_name);
        ImageView dev_icon = (ImageView) view.findViewById(R.id.dev_icon);

        dev_name.setText(device.getName());
        // The icon is set as the ImageView background, not as its image source.
        dev_icon.setBackgroundResource(device.getIcon());
        return view;
    }

}

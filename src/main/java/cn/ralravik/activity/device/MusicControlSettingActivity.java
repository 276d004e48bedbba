/*
 * A screen for choosing which installed media app the band's music controls should target. It
 * lists a "None" entry followed by every app that MusicControl reports as having a media-button
 * receiver. The list position of the saved package is marked checked. Each tap saves the package
 * of the checked row to shared preferences; "None" saves an empty string. mList is shared between
 * the activity and the adapter, so positions in the list map straight to its entries.
 */
package cn.ralravik.activity.device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravik.activity.device.notification.music.MusicControl;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class MusicControlSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mMusicAppList;
    private final List<Item> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_control_setting);
        setTitle(getString(R.string.CE_MusicSet));
        mMusicAppList = ( ListView ) findViewById(R.id.lv_music);
        //所有正常音乐软件列表
        PackageManager pm = getPackageManager();
        // The receivers found on the device are turned into list rows in the order returned.
        List<ResolveInfo> musicPlayers = MusicControl.getMediaButtonReceiver(pm);
        String savedPackageName = SharedPreferenceUtils.getInstance().getMusicPackageName();
        mList.clear();
        // Index 0 is reserved for "None", with an empty package name, and is also the fallback
        // checked row.
        mList.add(new Item("", "None", ContextCompat.getDrawable(this, R.drawable.music_ico_none)));
        int checkIndex = 0;
        for (int i = 0; i < musicPlayers.size(); i++) {
            ResolveInfo info = musicPlayers.get(i);
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            Item item = new Item(applicationInfo.packageName, applicationInfo.loadLabel(pm), applicationInfo.loadIcon(pm));
            mList.add(item);
            //搜索一下上次保存的item是否存在于列表中
            if (applicationInfo.packageName.equals(savedPackageName)) {
                // Shifted by one for the leading "None" row. If the same package were listed
                // twice, the later match would win; if it is not found at all, "None" stays
                // checked.
                checkIndex = i + 1;
            }
        }
        mMusicAppList.setAdapter(new MusicAppAdapter(mList));
        // Marking the row checked only shows if the list uses a choice mode.
        mMusicAppList.setItemChecked(checkIndex, true);
        mMusicAppList.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has already updated its checked position by the time this runs, so it is read
        // rather than taken from the position argument.
        saveCheckedMusicPlayer();
    }

    /**
     * 获取到选中列表项，并且保存包名到SP中
     */
    private void saveCheckedMusicPlayer() {
        int checkedItemPosition = mMusicAppList.getCheckedItemPosition();
        // getCheckedItemPosition returns INVALID_POSITION when nothing is checked or single choice
        // is not in use, and then nothing is saved.
        if (checkedItemPosition != AbsListView.INVALID_POSITION) {
            Item item = mList.get(checkedItemPosition);
            String pkgName = item.packageName;
            SharedPreferenceUtils.getInstance().setMusicPackageName(pkgName);
        }
    }

    /**
     * Holds the same list as the activity, so any change to mList shows here after a refresh; rows
     * are built through the holder-style create and bind methods.
     */
    private static class MusicAppAdapter extends BaseAdapterPlus<AppHolder> {
        private final List<Item> mItemList;

        public MusicAppAdapter(final List<Item> itemList) {
            mItemList = itemList;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public AppHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
        }

        @Override
        public void onBindViewHolder(final AppHolder holder, final  int position) {
            Item item = mItemList.get(position);
            holder.ivIco.setImageDrawable(item.ico);
            holder.tvLabel.setText(item.label);
        }
    }

    /**
     * One row of the list, holding the app's package name, its label and its icon.
     */
    private static class Item {
        String packageName;
        CharSequence label;
        Drawable ico;

        public Item(final String packageName, final CharSequence label, final Drawable ico) {
            this.packageName = packageName;
            this.label = label;
            this.ico = ico;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "packageName='" + packageName + '\'' +
                    ", label=" + label +
                    ", ico=" + ico +
                    '}';
        }
    }

    /**
     * Caches the icon and label views of one inflated item_app row.
     */
    private static class AppHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIco;
        private final TextView tvLabel;

        public AppHolder(final View itemView) {
            super(itemView);
            ivIco = ( ImageView ) itemView.findViewById(R.id.iv_ico);
            tvLabel = ( TextView ) itemView.findViewById(R.id.tv_label);
        }
    }
}

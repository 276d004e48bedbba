/*
 * Adapts a list of ImageAndText items to grid cells, each showing a remote image loaded through
 * the supplied ImageLoader plus a caption. A new cell stores its child views in a ViewCache tag,
 * and recycled cells reuse that tag so the views are not looked up again. Each cell then hides its
 * right and bottom divider views depending on its position, and that logic assumes three columns,
 * so only inner edges show a line.
 */
package cn.ralravik.activity.account.medal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ydzncd.sport.R;

import java.util.List;

public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
    DisplayImageOptions options;
    /**
     * The same list is passed to the ArrayAdapter superclass; getItem and getCount read this
     * reference directly.
     */
    List<ImageAndText> mMedalList;
    private ImageLoader mImageLoader;

    public ImageAndTextListAdapter(Activity activity, List<ImageAndText> medalList,
                                   ImageLoader imageLoader) {
        super(activity, 0, medalList);
        mImageLoader = imageLoader;
        mMedalList = medalList;
    }

    @Override
    @Nullable
    public ImageAndText getItem(int position) {
        return mMedalList.get(position);
    }

    @Override
    public int getCount() {
        return mMedalList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Activity activity = (Activity) getContext();

        View view;
        ViewCache viewCache;
        // A null convertView means a fresh cell, so it is inflated and given a ViewCache tag;
        // otherwise the recycled cell's cached views are reused.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.item_grid_medal, null);
            viewCache = new ViewCache(view);
            view.setTag(viewCache);
        } else {
            view = convertView;
            viewCache = (ViewCache) view.getTag();
        }

        ImageAndText imageAndText = getItem(position);
        final String url = imageAndText.getImageUrl();
        final ImageView imageView = viewCache.getImageView();
        // Tags the image view with the url being loaded for this position.
        imageView.setTag(url);
        mImageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        TextView textView = viewCache.getTextView();
        textView.setText(imageAndText.getText());
        // Both dividers are reset to visible first, because a recycled cell may still carry
        // dividers hidden for a previous position.
        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);

        // Every third position ends a row, so its right divider is hidden, for example positions
        // 2, 5 and 8.
        if ((position + 1) % 3 == 0) {
            view.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
        }
        // The last item has no neighbour to the right or below.
        if (position == mMedalList.size() - 1) {
            view.findViewById(R.id.view_bottom).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
        }
        // Hides the bottom divider on a partial last row. With 7 items, 7 % 3 = 1, so only
        // position 6 satisfies 1 + position > 6; with 8 items, positions 6 and 7 match.
        if ((mMedalList.size() % 3) + position > mMedalList.size() - 1) {
            view.findViewById(R.id.view_bottom).setVisibility(View.INVISIBLE);
        }
        // When the count is a multiple of three, the check above matches nothing, so this hides
        // the bottom divider on the final full row, for example positions 6 to 8 of 9.
        if (mMedalList.size() % 3 == 0 && position + 3 > mMedalList.size() - 1) {
            view.findViewById(R.id.view_bottom).setVisibility(View.INVISIBLE);
        }
        return view;
    }

}

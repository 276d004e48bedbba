package cn.ralravik.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll picker of the value dialogs (year, height, weight, goals, times): the smooth wheel,
 * whose selection can also be set by an index into the list it was given.
 */
public class SelectView extends SmoothNumberPickerView {

    // the list as the dialog gave it, before the wheel rotates it
    private List<String> mItems = new ArrayList<>();

    public SelectView(Context context) {
        super(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<String> list, int select) {
        mItems = new ArrayList<>(list);
        super.setData(list, select);
    }

    /**
     * Sets the list and shows the item at position in the middle.
     */
    public void setData2(List<String> list, int position) {
        setData(list, position);
    }

    /**
     * Turns the wheel to the item at index select of the list last given; -1 shows the middle one.
     */
    @Override
    public void setSelected(int select) {
        super.setData(new ArrayList<>(mItems), select);
    }
}

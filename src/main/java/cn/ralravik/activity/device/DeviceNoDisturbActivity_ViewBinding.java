/*
 * Binds the activity's lv_nodisturb ListView to its field for ButterKnife and clears it again on
 * unbind. The one-argument constructor searches the window's decor view. unbind may run only once:
 * a second call finds no target and throws IllegalStateException.
 */
package cn.ralravik.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ydzncd.sport.R;

public class DeviceNoDisturbActivity_ViewBinding implements Unbinder {
    private DeviceNoDisturbActivity target;

    @UiThread
    public DeviceNoDisturbActivity_ViewBinding( DeviceNoDisturbActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceNoDisturbActivity_ViewBinding( DeviceNoDisturbActivity target,  View source) {
        this.target = target;

        target.lvNoDisturb = Utils.findRequiredViewAsType(source, R.id.lv_nodisturb, "field 'lvNoDisturb'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeviceNoDisturbActivity target = this.target;
        // The target is dropped before the field is cleared, so any later call fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.lvNoDisturb = null;
    }
}

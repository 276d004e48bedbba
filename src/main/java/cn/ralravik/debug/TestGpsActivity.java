/*
 * Debug screen that starts and stops GPS location updates from two buttons and reports each fix
 * through toasts and log lines. Pressing the locate button runs initData to fetch the
 * LocationManager and choose the GPS provider, then getLocation shows the last known fix and
 * registers the shared listener. The stop button unregisters that listener and drops the manager,
 * and onDestroy unregisters it as well. getLocation dereferences locationManager, so initData has
 * to run before it.
 */
package cn.ralravik.debug;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ydzncd.sport.R;

public class TestGpsActivity extends Activity implements View.OnClickListener {

    private static final String TAG = TestGpsActivity.class.getSimpleName() ;

    private boolean isGpsEnabled ;
    private static final String GPS_LOCATION_NAME = LocationManager.GPS_PROVIDER ;
    private LocationManager locationManager ;
    private String locateType ;
    private Button btnLocation ;
    private Button mLocationBtn ;
    private Button mStopBtn ;
    /**
     * One listener instance is used for both registering and removeUpdates, because removal only
     * matches the exact object that was registered.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Toast.makeText(TestGpsActivity.this , "onLocationChanged函数被触发！" , Toast.LENGTH_LONG).show();
            Log.i(TAG , "时间：" + location.getTime()) ;
            Log.i(TAG , "经度：" + location.getLongitude()) ;
            Log.i(TAG , "纬度：" + location.getLatitude()) ;
            Log.i(TAG , "海拔：" + location.getAltitude()) ;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

            // The int argument is the provider status code; the three LocationProvider constants
            // each get a toast and any other value is ignored.
            switch (i){

                case LocationProvider.OUT_OF_SERVICE:       //GPS处于服务区外
                    Toast.makeText(TestGpsActivity.this , "onStatusChanged:当前GPS状态为服务区外状态" , Toast.LENGTH_LONG).show();
                    break ;

                case LocationProvider.TEMPORARILY_UNAVAILABLE:   //GPS状态临时丢失
                    Toast.makeText(TestGpsActivity.this , "onStatusChanged:当前GPS状态为暂停服务状态" , Toast.LENGTH_LONG).show();
                    break;

                case LocationProvider.AVAILABLE:                 //GPS状态恢复
                    Toast.makeText(TestGpsActivity.this , "onStatusChanged：当前GPS状态为可见状态" , Toast.LENGTH_LONG).show();
                    break;

                default:
                    break ;
            }

        }

        @Override
        public void onProviderEnabled(String s) {
            Toast.makeText(TestGpsActivity.this , "onProviderEnabled:方法被触发" , Toast.LENGTH_LONG).show();

            // Registers the same listener again for the GPS provider, using the manager set up by
            // the last locate press.
            getLocation() ;
        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_gps);

        mLocationBtn = (Button) findViewById(R.id.location_btn) ;
        mLocationBtn.setOnClickListener(this);
        mStopBtn = (Button)findViewById(R.id.stop_btn) ;
        mStopBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // locationManager is null until the locate button is pressed and again after the stop
        // button, so removal is skipped in those cases.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    private void initData(){
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE) ;
        isGpsEnabled = locationManager.isProviderEnabled(GPS_LOCATION_NAME) ; //是否开启了GPS功能
        // Same value as GPS_LOCATION_NAME, read through the instance from the static constant.
        locateType = locationManager.GPS_PROVIDER ;                           //定位的方式为GPS
    }

    private void getLocation(){

        //先查看是否有上次已知的位置，如果有，则显示出来
        Location location = locationManager.getLastKnownLocation(locateType) ;
        // getLastKnownLocation returns null when the provider has no cached fix, so the toast is
        // shown only if one exists.
        if(location != null){
            Toast.makeText(this , location.getLongitude() + " " + location.getLatitude() , Toast.LENGTH_LONG).show();
        }

        // minTime 5 * 1000 = 5000 ms and minDistance 0 m, so updates are throttled by time only;
        // called from the UI thread, the callbacks arrive on its looper.
        locationManager.requestLocationUpdates(locateType , 5 * 1000 , 0 , locationListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.location_btn:
                // The manager and provider are fetched again on every press, so pressing locate
                // after stop works without restarting the screen.
                initData();
                getLocation();
                break ;

            case R.id.stop_btn:
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                // Clearing the manager means the next locate press fetches it again, and onDestroy
                // skips removal since updates are already stopped.
                locationManager = null ;

                break ;
        }
    }
}

/*
 * Turns accelerometer and magnetometer readings into the phone's pitch, shows it live, and waits
 * for a GPS fix before the user may capture both. onCreate asks for fine location, onResume starts
 * the sensor and location listeners that onPause stops, and the button hands the latest pitch and
 * fix to saveMeasurement and then starts getNextActivity. Subclasses override those two hooks to
 * reuse the whole flow for a later measurement.
 */
package com.example.tuomasry.heightestimate_02;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

//first measurement: the user aims the phone's top edge at the top of the object
public class MainActivity extends AppCompatActivity implements SensorEventListener, LocationListener {
    /**
     * Static so the values outlive this screen; a subclass instance fills its own statics instead,
     * because it overrides saveMeasurement.
     */
    static float angle1;
    static Location loc1;
    TextView AngleText;
    private Button MeasureBtn;
    private SensorManager sensorManager;
    private LocationManager locationManager;
    /**
     * Latest raw readings of each sensor; each stays null until its sensor has reported once, and
     * no angle is computed until both exist.
     */
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * Latest pitch in degrees and latest fix, overwritten on every callback; the button captures
     * whatever they hold at the moment of the press.
     */
    private float angle;
    private Location loc;

    public static float getAngle1(){
        return angle1;
    }
    public static Location getLoc1(){
        return loc1;
    }
    //keeps this screen's measurement where Main4Activity reads it
    protected void saveMeasurement(float angle, Location loc){
        angle1=angle;
        loc1=loc;
    }
    protected Class<?> getNextActivity(){
        return Main2Activity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AngleText=findViewById(R.id.angleText);
        MeasureBtn=findViewById(R.id.MeasureBtn);
        MeasureBtn.setEnabled(false);//enabled once a position has arrived
        MeasureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loc is non-null here because the button only becomes enabled in
                // onLocationChanged.
                saveMeasurement(angle,loc);
                startActivity(new Intent(MainActivity.this, getNextActivity()));
            }
        });
        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
        locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
        // The grant is not handled in a callback; onResume checks the permission again and starts
        // location updates then.
        if(!hasLocationPermission()){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }
    private boolean hasLocationPermission(){
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED;
    }
    //also runs when the permission dialog closes
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        if(hasLocationPermission()){
            // Zero minimum time and distance deliver every fix; requesting updates without the
            // permission would throw a SecurityException, hence the check.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from both sensors at once, so no readings arrive while the screen
        // is hidden.
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
            // Copied because the framework may reuse the event's values array for later events.
            gravity=event.values.clone();
        }
        else{
            // Any sensor other than the accelerometer is taken as the magnetic field, which holds
            // because only these two are registered.
            geomagnetic=event.values.clone();
        }
        float[] rotation=new float[9];
        float[] orientation=new float[3];
        // getRotationMatrix returns false when the readings give no usable frame, for example in
        // free fall, and the shown angle then keeps its last value.
        if(gravity!=null && geomagnetic!=null && SensorManager.getRotationMatrix(rotation,null,gravity,geomagnetic)){
            SensorManager.getOrientation(rotation,orientation);
            // Holding the top edge 45 degrees above the horizon shows "angle: -45".
            angle=(float)Math.toDegrees(orientation[1]);//the pitch, negative when the top edge points up
            AngleText.setText("angle: "+Math.round(angle));
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        loc=location;
        // Enabled on the first fix and never disabled again on this screen.
        MeasureBtn.setEnabled(true);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onProviderDisabled(String provider) {}
}

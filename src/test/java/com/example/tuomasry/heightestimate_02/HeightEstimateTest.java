/*
 * Runs the app's screens under Robolectric and checks the stored settings, the order of screens
 * and the measurement results end to end. Helpers press a button and open the screen it starts,
 * read the three settings as one string, fake sensor readings and GPS fixes, and preset the two
 * stored measurements before the result screen opens. The walking test chains the helpers through
 * every screen, while the others start at the screen they check.
 */
package com.example.tuomasry.heightestimate_02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class HeightEstimateTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screens read and write, so tests can preset and inspect
     * settings directly.
     */
    private final SharedPreferences notes = app.getSharedPreferences("notes", Context.MODE_PRIVATE);
    /**
     * Shadow of the system sensor manager; events sent through it reach every listener the screens
     * registered.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    //presses the button and opens the screen it starts
    private static <T extends Activity> T press(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // Peeks first so the started intent stays queued, then getNextStartedActivity takes it to
        // build and set up the target screen with that intent.
        assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private String saved() {
        // Missing keys read as 0.0 and false, so before anything is written this returns "0.0
        // false false".
        return notes.getFloat("height", 0) + " " + notes.getBoolean("switch", false) + " " + notes.getBoolean("debug", false);
    }

    @Test
    public void menuWritesDefaultsOnceAndExitEndsTheApp() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // Opening the menu writes height 1.5, switch on and debug off.
        assertEquals("1.5 true false", saved());
        notes.edit().putFloat("height", 1.8f).putBoolean("switch", false).commit();
        // A second open keeps values already stored instead of resetting them.
        Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals("1.8 false false", saved());

        menu.findViewById(R.id.ExitBtn).performClick();
        // Exit both moves the task back and kills the process.
        assertTrue(shadowOf(menu).isTaskMovedToBack());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void optionsShowSavedSettingsAndBackSavesThem() {
        // Options shows the stored defaults.
        Options options = press(Robolectric.setupActivity(MainMenuActivity.class), R.id.OptionsBtn, Options.class);
        assertEquals("1.5", text(options, R.id.noseLvlInput));
        assertEquals(1.5, options.GetNoseLevel(), 0);
        assertTrue(((CompoundButton) options.findViewById(R.id.switch1)).isChecked());

        ((TextView) options.findViewById(R.id.noseLvlInput)).setText("1.8");
        ((CompoundButton) options.findViewById(R.id.switch1)).setChecked(false);
        ((CompoundButton) options.findViewById(R.id.switch2)).setChecked(true);
        // Going back saves height, switch1 and switch2 under height, switch and debug.
        press(options, R.id.backFromOptions, MainMenuActivity.class);
        assertEquals("1.8 false true", saved());

        //an empty or non-numeric height keeps the old one
        for (String entry : new String[]{"", "."}) {
            ((TextView) options.findViewById(R.id.noseLvlInput)).setText(entry);
            // Each click on back reads the input again, so each entry is checked on its own.
            options.findViewById(R.id.backFromOptions).performClick();
            assertEquals("1.8 false true", saved());
        }
    }

    //elevations with tangents 2 and 1 put the top 20 m above the phone
    private Main4Activity result(double tangent1, boolean debug) {
        // switch off selects meters, against the feet and inches that the default switch on gives
        // in the walking test.
        notes.edit().putFloat("height", 1.5f).putBoolean("switch", false).putBoolean("debug", debug).commit();
        // Negative because an upward aim gives a negative pitch; tangent 2 gives about -63.43
        // degrees.
        MainActivity.angle1 = (float) -Math.toDegrees(Math.atan(tangent1));
        // Tangent 1. For elevations with tangents t1 and t2 seen from points d apart, the top lies
        // d·t1·t2/(t1−t2) above the phone: 10·2·1/(2−1) = 20 m.
        Main3Activity.angle2 = -45;
        // Both fixes are one point, so their distance is 0, as the debug line shows.
        MainActivity.loc1 = Main3Activity.loc2 = new Location("gps");
        return Robolectric.setupActivity(Main4Activity.class);
    }

    @Test
    public void resultShowsMetersAndOkOpensTheMenu() {
        Main4Activity result = result(2, false);
        // 20 m plus the 1.5 m height, in meters because switch is off.
        assertEquals("21.5 meters", text(result, R.id.ResultTXT));
        assertEquals("", text(result, R.id.debugText));
        press(result, R.id.OKBtn, MainMenuActivity.class);
    }

    @Test
    public void resultFailsWhenTheEstimateIsZeroAndShowsTheDebugLineWhenAsked() {
        // Tangent 0 makes angle1 zero, so the formula gives 0·1/(0−1) = 0 and the failure text
        // appears.
        assertEquals("Failed to calculate an estimate. Did you move enough?", text(result(0, false), R.id.ResultTXT));
        // The debug line shows the angles as positive degrees, 63.43 for tangent 2 and 45 for
        // tangent 1.
        assertEquals(" angle1:  63.43  angle2: 45 dist:  0 dist estimate:21.5", text(result(2, true), R.id.debugText));
    }

    //holds the phone's top edge the given degrees above the horizon
    private void aim(double elevation) {
        double up = Math.toRadians(elevation);
        // Gravity split between the y and z axes by the elevation; at 45 degrees both are about
        // 6.94.
        send(Sensor.TYPE_ACCELEROMETER, 0, (float) (9.81 * Math.sin(up)), (float) (9.81 * Math.cos(up)));
        // A fixed field not parallel to gravity, so a rotation matrix can always be built.
        send(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
    }

    private void send(int type, float... values) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private static void arrive(Activity screen, double latitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Runs the queued main-thread work so onLocationChanged has run before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walkingThroughBothMeasurementsShowsTheEstimate() {
        // Granted before the first screen opens, so its onResume starts location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity first = press(Robolectric.setupActivity(MainMenuActivity.class), R.id.StartBtn, MainActivity.class);
        aim(45);
        // 45 degrees above the horizon reads as -45.
        assertEquals("angle: -45", text(first, R.id.angleText));
        arrive(first, 60);
        Main2Activity walk = press(first, R.id.MeasureBtn, Main2Activity.class);
        Main3Activity second = press(walk, R.id.DoneBTN, Main3Activity.class);
        aim(Math.toDegrees(Math.atan(0.5)));
        // The second fix lies a short step north of the first; the expected 11.5 m is about 37.73
        // feet, whose 0.73 feet is about 8.8 inches, shown as 9.
        arrive(second, 60 + 10 / 111412.0);
        //tangents 1 and 0.5 put the top 10 m above the phone: plus the default height of 1.5 m, in feet and inches by default
        assertEquals("37 feet 9 inches", text(press(second, R.id.MeasureBtn, Main4Activity.class), R.id.ResultTXT));
    }

    @Test
    public void measuringAsksForTheLocationAndWaitsForAPosition() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        // setup alone, with no grant, makes the screen request fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        aim(45);
        // The angle is already live, but the button waits for a fix.
        assertFalse(screen.findViewById(R.id.MeasureBtn).isEnabled());

        //granted in the dialog, which resumes the screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming plays the dialog closing, so onResume now requests location
        // updates.
        controller.pause().resume();
        arrive(screen, 60);
        assertTrue(screen.findViewById(R.id.MeasureBtn).isEnabled());
        controller.pause();
        // onPause unregistered this screen from both sensors, leaving no listeners.
        assertTrue(sensors.getListeners().isEmpty());
    }
}

/*
 * Repeats the first screen's aim-and-capture flow for the second measurement, only changing where
 * the captured angle and position are stored and which screen the button opens next.
 */
package com.example.tuomasry.heightestimate_02;

import android.location.Location;

//second measurement, 10 meters further back: MainActivity with other fields and another next screen
public class Main3Activity extends MainActivity {
    static float angle2;
    static Location loc2;

    public static float getAngle2(){
        return angle2;
    }
    public static Location getLoc2(){
        return loc2;
    }
    @Override
    protected void saveMeasurement(float angle, Location loc){
        angle2=angle;
        loc2=loc;
    }
    @Override
    protected Class<?> getNextActivity(){
        return Main4Activity.class;
    }
}

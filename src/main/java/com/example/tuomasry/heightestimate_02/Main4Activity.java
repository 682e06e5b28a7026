/*
 * Turns two recorded tilt angles into a height estimate and shows it. Angles and locations are
 * copied from static getters of MainActivity and Main3Activity when the object is built. onCreate
 * then adds the user height saved in the "notes" preferences and shows the result in meters or in
 * feet and inches, following the saved unit switch, with optional debug text.
 */
package com.example.tuomasry.heightestimate_02;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Main4Activity extends AppCompatActivity {

    boolean isChecked;
    TextView ResultText;
    TextView DebugText;
    private Button OkBtn;
    /**
     * These are read at construction, before onCreate; a null Location here makes
     * getDistanceBetween throw.
     */
    float angle1=MainActivity.getAngle1();
    float angle2=Main3Activity.getAngle2();
    float userHeight=1.5f;
    Location loc1 = MainActivity.getLoc1();
    Location loc2 = Main3Activity.getLoc2();
    private SharedPreferences savednotes;
    private float getDistanceBetween(Location loc1, Location loc2) {
        float [] dist = new float[2];

        Location.distanceBetween(loc1.getLatitude(),loc1.getLongitude(),
                loc2.getLatitude(), loc2.getLongitude(),dist);

        // Location.distanceBetween writes the distance in meters to index 0 and the initial
        // bearing to index 1; only the distance is returned.
        return dist[0];
    }
    //uses angle between phone and point on ground to estimate height of object
    private double estimateHeight(){
        // Negating the fields themselves means estimateHeight must run only once, and the later
        // distance and debug text use the negated values.
        angle1=-angle1;
        angle2=-angle2;
        double x =getDistanceBetween(loc1,loc2);
        double y =10;

        // With y=10, angle1 60 and angle2 30 after negation give -(1.732*0.577*10)/(0.577-1.732) =
        // 10/1.155 = 8.66.
        return -((Math.tan(Math.toRadians(angle2))*Math.tan(Math.toRadians(angle1))*y)/(Math.tan(Math.toRadians(angle2))-Math.tan(Math.toRadians(angle1))));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        ResultText=findViewById(R.id.ResultTXT);
        DebugText=findViewById(R.id.debugText);



        double res=estimateHeight();
        savednotes = getSharedPreferences("notes", MODE_PRIVATE);

        userHeight=savednotes.getFloat("height",0f);//gets users height
        isChecked=savednotes.getBoolean("switch",false);
        boolean printDebug=savednotes.getBoolean("debug",false);
        res=res+userHeight;
       //debug info to estimate distance to object from user
        double dist=res/(Math.tan(Math.toRadians(angle2)));
        OkBtn=findViewById(R.id.OKBtn);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main4Activity.this, MainMenuActivity.class));
            }
        });
        //show user the estimate
        if(res!=userHeight){
            if(isChecked){
                // At 39.37 inches per meter, 1.8 m rounds to 71 inches, shown as 5 feet 11 inches.
                int inches_total = (int)Math.round(res * 39.3700787402);
                int feet = inches_total / 12;
                int inches = inches_total % 12;
                ResultText.setText(Integer.toString(feet)+" feet "+Integer.toString(inches)+" inches");
            }
            else{
                DecimalFormat df = new DecimalFormat(); //to limit the result to two decimal places
                df.setMaximumFractionDigits(2);
                ResultText.setText(df.format(res)+ " meters");
            }
        }
        else{
            ResultText.setText("Failed to calculate an estimate. Did you move enough?");
        }
        if(printDebug){
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            DebugText.setText(" angle1:  "+df.format(angle1)+"  angle2: "+df.format(angle2)+" dist:  "+df.format(getDistanceBetween(loc1,loc2))+" dist estimate:"+df.format(dist));
        }
    }

}

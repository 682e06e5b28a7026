/*
 * Main menu that seeds defaults in the "notes" preferences and opens the measurement start, the
 * options screen, or exits. Each default is written only when its key is missing, so values saved
 * by the options screen survive later launches. commit writes synchronously, so the defaults are
 * stored before any button can start a screen that reads them.
 */
package com.example.tuomasry.heightestimate_02;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainMenuActivity extends AppCompatActivity {
    private Button  StartButton;
    private Button OptionsButton;
    private Button  ExitButton;
    private SharedPreferences savednotes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        savednotes = getSharedPreferences("notes",MODE_PRIVATE);
        // Default true makes Main4Activity show feet and inches until the user changes the unit
        // switch.
        if(!savednotes.contains("switch")) {
            SharedPreferences.Editor e = savednotes.edit();
            e.putBoolean("switch",true);
            e.commit();
        }
        if(!savednotes.contains("height")) {//no height value saved so this default value is set
            SharedPreferences.Editor e = savednotes.edit();
            e.putFloat("height",1.5f);
            e.commit();
        }
        // Default false keeps Main4Activity from writing its debug text.
        if(!savednotes.contains("debug")) {
            SharedPreferences.Editor e = savednotes.edit();
            e.putBoolean("debug",false);
            e.commit();
        }
        StartButton=findViewById(R.id.StartBtn);//load start button
        StartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainMenuActivity.this, MainActivity.class));//starts measurement
            }
        });
        OptionsButton=findViewById(R.id.OptionsBtn);
        OptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainMenuActivity.this, Options.class));//starts options menu
            }
        });
        ExitButton=findViewById(R.id.ExitBtn);
        ExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppExit();//exits app
            }

        });
    }
    public void AppExit() {//closes app
        // The task goes to the background first, then killProcess ends this app's process at once,
        // so no further lifecycle callbacks of the open activities run.
        this.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

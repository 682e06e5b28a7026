package com.example.tuomasry.heightestimate_02;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

//in options menu user can set saved values which other activities use


public class Options extends AppCompatActivity {


    private SharedPreferences savednotes;


    private EditText editNoseText;//user must input his/her height in meters
    private Switch unitSwitch;//switch between results formatted for metric or imperial
    private Switch debugSwitch;//display an extra text field to view the measurements used for the calculation
    private Button BackButton;//return to main menu


    private double noseLevel;


    private Context self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_options);
        self = this;

        unitSwitch = findViewById(R.id.switch1);
        debugSwitch = findViewById(R.id.switch2);
        editNoseText = findViewById(R.id.noseLvlInput);

        savednotes = getSharedPreferences("notes",MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(self);

        //pull previous settings from SharedPreferences
        noseLevel=savednotes.getFloat("height",0);
        editNoseText.setText(Float.toString(savednotes.getFloat("height",0)));
        unitSwitch.setChecked(savednotes.getBoolean("switch",false));
        debugSwitch.setChecked(savednotes.getBoolean("debug",false));

        BackButton=findViewById(R.id.backFromOptions);
        BackButton.setOnClickListener(saveButtonListener);


    }

    //method to save the changed settings when going back to main menu
    public View.OnClickListener saveButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor e = savednotes.edit();
            // Empty input leaves the stored height untouched.
            if(editNoseText.getText().length()>0){
                try{
                // A non-numeric entry makes parseFloat throw before the keyboard is hidden, so the
                // old height is kept and the keyboard stays open.
                e.putFloat("height", Float.parseFloat(editNoseText.getText().toString()));
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editNoseText.getWindowToken(), 0);
                    }
                catch(Exception E){
                    //input that is not a number is ignored and the old height is kept
                }

            }
            // Both switches are saved whether or not the height parsed.
            e.putBoolean("switch",unitSwitch.isChecked());
            e.putBoolean("debug",debugSwitch.isChecked());

            // commit writes synchronously, so the menu started next already sees the new values.
            e.commit();
            // Starts a new MainMenuActivity rather than finishing this one; its onCreate keeps
            // these values because the keys now exist.
            startActivity(new Intent(Options.this, MainMenuActivity.class));
        }
    };

    //test method, not used
    private void makeTag(String tag) {
        savednotes.getString(tag, null);
        SharedPreferences.Editor preferencesEditor = savednotes.edit();
        preferencesEditor.putString("tag", tag);
        preferencesEditor.commit();
    }

    public double GetNoseLevel(){

        return noseLevel;
    }






}

/*
 * Shows activity_main2 and starts Main3Activity when its done button is pressed; it reads and
 * stores nothing.
 */
package com.example.tuomasry.heightestimate_02;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Main2Activity extends AppCompatActivity {
    private Button DoneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The id DoneBTN must exist in activity_main2, or findViewById returns null and the next
        // line fails.
        DoneBtn=findViewById(R.id.DoneBTN);
        DoneBtn.setOnClickListener(new View.OnClickListener() {// listens for button press
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main2Activity.this, Main3Activity.class));
            } // switches to the second measurement activity
        });
    }
}

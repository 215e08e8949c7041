/*
 * Lists the categories and opens ProductsActivity for the tapped one, passing its id and its shown
 * name as string extras.
 */
package com.obvatra.bookingzone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity {

    ListView categoriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        categoriesList = findViewById(R.id.list_categories);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ProductsActivity.class);
                // The id is the list position plus one, so the list order must match the server's
                // ids: tapping the second row (position 1) sends "2". The name is the item's
                // toString, e.g. "Bikes".
                intent.putExtra("id", String.valueOf(position + 1));
                intent.putExtra("name", parent.getItemAtPosition(position).toString());
                startActivity(intent);
            }
        });
    }
}

/*
 * Shows one product from the Intent extras, lets the user choose a number of days and a date, and
 * sends a booking. onCreate fills the views from the "name", "description", "price" and "image2"
 * extras. The plus and minus buttons keep the fields days and total in step with the text views,
 * so that total = days × price. The date picker stores its choice both in viewdate and in
 * dateview. The book button checks that a date is chosen and asks for confirmation. book() then
 * posts the session id, the product extras, days, total and date, and closes the screen when the
 * server replies with a body.
 */
package com.obvatra.bookingzone;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatra.bookingzone.Models.BookingResponse;
import com.obvatra.bookingzone.network.ApiClient;
import com.obvatra.bookingzone.network.ApiService;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsActivity extends AppCompatActivity {

    TextView textName;
    TextView textDescription;
    TextView textPrice;
    TextView textDays;
    TextView textTitle;
    TextView textTotal;
    ImageView imageAdd;
    ImageView imageMinus;
    ImageView back;
    ImageView imageProduct;
    SharedPreferences myPref;
    SharedPreferences.Editor editor;
    /**
     * Current number of days; always at least 1 after any minus press, because minus stops at 1.
     */
    int days;
    /**
     * days times the per-day price, recomputed on every plus or minus press and sent as-is by
     * book.
     */
    int total;
    TextView viewdate;
    ImageView datepicker;
    DatePickerDialog datePickerDialog;
    /**
     * Created once with the activity, so the picker always opens at the date and time this screen
     * was created, not the time of the click.
     */
    Calendar calender = Calendar.getInstance();
    Button processtobook;
    /**
     * Date string sent in book; it is set only in onDateSet, together with viewdate.
     */
    String dateview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        myPref = getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = myPref.edit();
        back = findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailsActivity.this.finish();
            }
        });

        viewdate = findViewById(R.id.view_date);
        datepicker = findViewById(R.id.date);
        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(ProductDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from zero, hence the +1; dayOfMonth 9
                                // with monthOfYear 0 gives "9/1/" followed by the year.
                                dateview = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                viewdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        processtobook = findViewById(R.id.btn_processtobook);

        textTitle = findViewById(R.id.text_title);
        textTitle.setText(getIntent().getStringExtra("name"));
        imageProduct = findViewById(R.id.image_product);
        // Shows "image2", while book sends "image1".
        Picasso.get().load(getIntent().getStringExtra("image2")).into(imageProduct);
        textName = findViewById(R.id.text_product_name);
        textDescription = findViewById(R.id.text_product_description);
        textPrice = findViewById(R.id.text_product_price);
        textName.setText(getIntent().getStringExtra("name"));
        textDescription.setText(getIntent().getStringExtra("description"));
        textPrice.setText("One Day Price : ₹" + getIntent().getStringExtra("price"));
        textDays = findViewById(R.id.text_days);
        imageAdd = findViewById(R.id.image_add);
        imageMinus = findViewById(R.id.image_minus);
        textTotal = findViewById(R.id.text_total);
        textTotal.setText("Total : ₹" + getIntent().getStringExtra("price"));
        // The starting day count comes from whatever integer text the layout puts in textDays. The
        // "price" extra must be an integer string, or parseInt throws here and onCreate fails.
        days = Integer.parseInt(textDays.getText().toString());
        total = Integer.parseInt(getIntent().getStringExtra("price"));
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate is parsed again from the extra on each press. With price "500", going
                // from 2 to 3 days sets total to 1500.
                days = days + 1;
                textDays.setText(String.valueOf(days));
                int rate = Integer.parseInt(getIntent().getStringExtra("price"));
                total = days * rate;
                textTotal.setText("Total : ₹" + String.valueOf(total));
            }
        });
        imageMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With days at 1, days - 1 is 0, so nothing changes and the count never drops
                // below 1.
                if (days - 1 != 0) {
                    days = days - 1;
                    textDays.setText(String.valueOf(days));
                    int rate = Integer.parseInt(getIntent().getStringExtra("price"));
                    total = days * rate;
                    textTotal.setText("Total : ₹" + String.valueOf(total));
                }
            }
        });

        processtobook.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                // The check reads viewdate's text, which is empty until onDateSet fills it.
                if (viewdate.getText().length() == 0) {
                    Toast.makeText(ProductDetailsActivity.this, "Select date", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ProductDetailsActivity.this);
                    dialog.setTitle("Are you sure you want to Book?");
                    dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            // AlertDialog closes itself when a button is pressed, so this branch
                            // does not dismiss it.
                            book();
                        }
                    });
                    dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        });

    }

    /**
     * Posts the booking as a string map. days and total are the values already computed on screen,
     * not recalculated from price. The non-cancelable progress dialog is dismissed by whichever
     * callback runs.
     */
    private void book() {

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Booking...");
        progress.setCancelable(false);
        progress.show();
        HashMap<String, String> params = new HashMap<>();
        // Same session id as MyBookingActivity uses to list bookings, with the same fallback
        // string "1".
        params.put("id", myPref.getString("id", "1"));
        params.put("name", getIntent().getStringExtra("name"));
        params.put("description", getIntent().getStringExtra("description"));
        params.put("image1", getIntent().getStringExtra("image1"));
        params.put("price", getIntent().getStringExtra("price"));
        params.put("days", String.valueOf(days));
        params.put("total", String.valueOf(total));
        params.put("date", dateview);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<BookingResponse> call = apiService.book(params);
        call.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                // A null body, from a non-2xx or empty reply, is treated as a failure with a null
                // Throwable.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progress.dismiss();
                BookingResponse bookingResponse = response.body();
                // Shows the server's message, then finishes, returning to the screen that opened
                // this one.
                Toast.makeText(ProductDetailsActivity.this, bookingResponse.getMessage(), Toast.LENGTH_LONG).show();
                ProductDetailsActivity.this.finish();
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(ProductDetailsActivity.this, "Server Error", Toast.LENGTH_LONG).show();

            }
        });

    }
}
